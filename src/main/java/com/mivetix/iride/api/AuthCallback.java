/*
 * Handles the outcome of the credential login that LazyAuthSession starts. On success it publishes
 * the session globally and chains a follow-up fetch, whose response LoginConfigHandler turns into
 * the final callback. On failure it reports straight to the owner's callback.
 */
package com.mivetix.iride.api;

import android.text.format.Time;

import com.mivetix.iride.api.service.BlackoutDatesService;
import com.mivetix.iride.login.AuthResult;
import com.mivetix.iride.login.LoginException;
import com.mivetix.iride.login.LoginResultListener;
import com.mivetix.iride.helper.AppGlobals;

final class AuthCallback
    implements LoginResultListener
{
    final LazyAuthSession owner;

    AuthCallback(LazyAuthSession session){
        super();
        owner = session;
    }

    @Override
    public final void onSuccess(AuthResult result) {
        // From this point resolveSession sees a non-null currentSession and sends new requests
        // directly, even before onAuthorized fires.
        AuthRequestFactory.currentSession = result;
        AppGlobals.activeSession = AuthRequestFactory.currentSession;
        String accountId = com.app.core.state.AddressFormatter.getAccountId(owner.context);
        AppGlobals.startTime = new Time();
        AppGlobals.startTime.setToNow();
        // Replacing delegate makes cancel and isFinished on the owner act on this fetch instead of
        // the finished login.
        owner.delegate = BlackoutDatesService.fetch(owner.context, new LoginConfigHandler(this, accountId));
    }

    @Override
    public final void onFailure(LoginException e) {
        owner.callback.onAuthorizationFailed(e);
    }
}
