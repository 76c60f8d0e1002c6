/*
 * Login-button handler that forwards every click to the activity's login method.
 */
package com.mivetix.iride.activities;

import android.view.View;

final class LoginButtonClickListener implements View.OnClickListener {
    private LoginActivity activity;

    LoginButtonClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.login();
    }
}
