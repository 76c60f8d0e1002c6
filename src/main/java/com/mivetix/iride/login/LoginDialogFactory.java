/*
 * Carries the login credentials and the optional finish action to the progress dialog it builds.
 * The same context serves both as the dialog context and as the one used for requests and
 * messages.
 */
package com.mivetix.iride.login;

import android.content.Context;

import com.mivetix.iride.helper.AppProgressDialog;
import com.mivetix.iride.helper.DialogFactory;

final class LoginDialogFactory implements DialogFactory {
    final String username, password;
    final Runnable onFinish;
    
    LoginDialogFactory(String username, String password,
            Runnable onFinish) {
        this.username = username;
        this.password = password;
        this.onFinish = onFinish;
    }

    @Override
    public AppProgressDialog createDialog(Context context) {
        return new LoginProgressDialog(this, context, "Logging in...", context);
    }
}
