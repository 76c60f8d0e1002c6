/*
 * Starts login from a keyboard editor action on the field.
 */
package com.mivetix.iride.activities;

import android.view.KeyEvent;
import android.widget.TextView;

final class LoginEditorActionListener implements TextView.OnEditorActionListener {
    private LoginActivity activity;

    LoginEditorActionListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // actionId is not checked, so every editor action triggers login; returning false keeps
        // the default handling.
        this.activity.login();
        return false;
    }
}
