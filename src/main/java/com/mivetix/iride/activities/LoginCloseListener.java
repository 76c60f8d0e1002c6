/*
 * Close-button handler for the login screen; finishing the activity is its only action.
 */
package com.mivetix.iride.activities;

import android.view.View;

final class LoginCloseListener implements View.OnClickListener {
    private LoginActivity activity;

    LoginCloseListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}
