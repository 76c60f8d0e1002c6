/*
 * Progress dialog that starts the lazy session when it is shown and cancels whatever request is
 * still in flight when it is dismissed early.
 */
package com.mivetix.iride.login;

import android.content.Context;

import com.mivetix.iride.helper.UiHelper;
import com.mivetix.iride.api.AuthRequestFactory;
import com.mivetix.iride.net.http.RequestHandle;
import com.mivetix.iride.helper.AppProgressDialog;

final class LoginProgressDialog extends AppProgressDialog {
    final LoginDialogFactory loginParams;
    final Context context;
    /**
     * Holds the session request's handle at first. QuickLoginCallback replaces it with the
     * credit-card request, so a dismiss after that cancels the card request instead.
     */
    RequestHandle cancelable;

    LoginProgressDialog(LoginDialogFactory loginParams, Context dialogCtx, String message,
            Context context) {
        super(dialogCtx, message);
        this.loginParams = loginParams;
        this.context = context;
    }
    
    @Override
    public final void onShow() {
        cancelable = AuthRequestFactory.createLazySession(context,
                loginParams.username, loginParams.password, new QuickLoginCallback(this));
    }
    
    @Override
    public final void onDismissing() {
        // A finished request is left alone and no toast appears.
        if (!cancelable.isFinished()) {
            cancelable.cancel();
            UiHelper.showToast(context, "Login canceled");
        }
    }

}
