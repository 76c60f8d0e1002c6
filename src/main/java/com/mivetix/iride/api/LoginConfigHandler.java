/*
 * Completes login after the follow-up fetch. It saves the credentials with the returned user id,
 * tags crash reports, loads address data and then reports success to the LazyAuthSession's
 * callback. Any failure becomes onAuthorizationFailed instead.
 */
package com.mivetix.iride.api;

import com.mivetix.iride.login.LoginException;
import com.mivetix.iride.helper.UserPreferences;

import org.json.JSONObject;

final class LoginConfigHandler
    extends ResponseListener {
    private String accountId;
    private AuthCallback parent;
    LoginConfigHandler(AuthCallback callback, String accountId)
    {
        super();
        parent = callback;
        this.accountId = accountId;
    }

    @Override
    public final void onSuccess(JSONObject response) {
        UserPreferences preferences = new UserPreferences(parent.owner.context);
        try {
            // A response without UserID throws a JSONException, which is handled as an error
            // below.
            String userId = response.getString("UserID");
            preferences.saveLogin(parent.owner.username, parent.owner.password, userId);
            com.crashlytics.android.Crashlytics.setUserIdentifier(userId);
            com.crashlytics.android.Crashlytics.setUserName(parent.owner.username);
            com.crashlytics.android.Crashlytics.setString("AccountID", accountId);
            com.app.core.state.AddressFormatter.load(parent.owner.context);
            // This call sits inside the try, so an exception thrown by onAuthorized itself is also
            // reported as an authorization failure.
            parent.owner.callback.onAuthorized();
        } catch (Exception e) {
            onError(e.getMessage());
        }
    }

    @Override
    public final void onError(String error) {
        parent.owner.callback.onAuthorizationFailed(new LoginException(error));
    }

}
