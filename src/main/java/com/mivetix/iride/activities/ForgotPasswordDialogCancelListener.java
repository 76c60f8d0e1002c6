/*
 * Dialog button handler that cancels the dialog and then finishes the password-recovery activity,
 * so dismissing the prompt also leaves the screen.
 */
package com.mivetix.iride.activities;

import android.content.DialogInterface;

final class ForgotPasswordDialogCancelListener implements DialogInterface.OnClickListener {
    private ForgotPasswordActivity activity;

    ForgotPasswordDialogCancelListener(ForgotPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        this.activity.finish();
    }
}
