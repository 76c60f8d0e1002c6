/*
 * Close-button handler for the password-recovery screen; it only finishes the activity, discarding
 * any typed email.
 */
package com.mivetix.iride.activities;

import android.view.View;

final class ForgotPasswordCloseListener implements View.OnClickListener {
    private ForgotPasswordActivity activity;

    ForgotPasswordCloseListener(ForgotPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}
