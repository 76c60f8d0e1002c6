/*
 * Opens the password-recovery screen and passes the email typed on the login screen as the "email"
 * extra.
 */
package com.mivetix.iride.activities;

import android.content.Intent;
import android.view.View;

final class LoginForgotPasswordClickListener implements View.OnClickListener {
    private LoginActivity activity;

    LoginForgotPasswordClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(this.activity.context, ForgotPasswordActivity.class);
        intent.putExtra("email", this.activity.emailField.getText().toString());
        this.activity.startActivity(intent);
    }
}
