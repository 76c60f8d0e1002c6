/*
 * Builds spinner-style CallbackProgressDialog instances that carry the stored message and
 * cancelable flag. onDismiss is package-visible so that each dialog created here can run it when
 * dismissed. ShowCancelableDialogTask later calls setCancelable again, which overrides the flag
 * set here.
 */
package com.mivetix.iride.helper;

import android.app.ProgressDialog;
import android.content.Context;

final class ProgressDialogFactory implements DialogFactory {
    private String message;
    private boolean cancelable;
    final Runnable onDismiss;

    ProgressDialogFactory(final Runnable onDismiss, final String message, final boolean cancelable) {
        this.onDismiss = onDismiss;
        this.message = message;
        this.cancelable = cancelable;
    }

    public final AppProgressDialog createDialog(final Context context) {
        AppProgressDialog dialog = new CallbackProgressDialog(this, context);

        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);

        return dialog;
    }
}
