/*
 * Reacts to the quick-login session result. On success it clears the stored card and loads it
 * again through CreditCardLoadCallback. On failure it logs out, closes the dialog, shows the
 * readable error and runs the optional finish action.
 */
package com.mivetix.iride.login;

import com.app.core.state.AddressFormatter;
import com.mivetix.iride.api.TransportationJsonClient;
import com.mivetix.iride.helper.UiHelper;
import com.mivetix.iride.helper.UserPreferences;

final class QuickLoginCallback implements LoginCallback {

    final LoginProgressDialog task;

    QuickLoginCallback(LoginProgressDialog task) {
        this.task = task;
    }

    @Override
    public void onAuthorized() {
        AddressFormatter.setCreditCard(null);
        // Replacing the handle makes a later dismiss cancel the card request.
        task.cancelable = TransportationJsonClient.getCreditCard(
                task.context, new CreditCardLoadCallback(this));
    }
    
    @Override
    public void onAuthorizationFailed(LoginException cause) {
        new UserPreferences(task.context).logout();
        UiHelper.hideProgressDialog("QuickLogin2");
        UiHelper.showMessage(task.context, cause.getUserMessage());
        
        if (task.loginParams.onFinish != null) {
            task.loginParams.onFinish.run();
        }
    }

}
