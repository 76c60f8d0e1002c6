/*
 * Posted task that builds a dialog from the factory and shows it, unless UiHelper.currentDialog is
 * already showing. A dialog that exists but is hidden is replaced without being dismissed.
 */
package com.mivetix.iride.helper;

import android.content.Context;

final class ShowCancelableDialogTask implements Runnable {
    private DialogFactory factory;
    private Context context;
    private boolean cancelable;

    ShowCancelableDialogTask(final DialogFactory factory, final Context context, final boolean cancelable) {
        this.factory = factory;
        this.context = context;
        this.cancelable = cancelable;
    }

    public final void run() {
        // Don't double-open the same dialog
        if ((UiHelper.currentDialog == null) || !UiHelper.currentDialog.isShowing()) {
            // Create the dialog
            UiHelper.currentDialog = this.factory.createDialog(this.context);

            // Show the dialog
            try {
                // Set after the dialog is created, so this flag wins over any cancelable value the
                // factory applied.
                UiHelper.currentDialog.setCancelable(this.cancelable);
                UiHelper.currentDialog.onShow();
                UiHelper.currentDialog.show();
            } catch (Exception e) {
                // If showing fails, currentDialog still points at the new dialog, and onDismissing
                // runs only when that dialog reports it is showing.
                if ((UiHelper.currentDialog != null) && UiHelper.currentDialog.isShowing()) {
                    UiHelper.currentDialog.onDismissing();
                }
            }
        }
    }
}
