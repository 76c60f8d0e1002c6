/*
 * Dismisses UiHelper.currentDialog only if it is showing, but clears the reference either way, so
 * the next show task builds a fresh dialog.
 */
package com.mivetix.iride.helper;

final class DismissDialogTask implements Runnable {
    public final void run() {
        // Dismiss the current dialog
        if (UiHelper.currentDialog != null) {
            if (UiHelper.currentDialog.isShowing()) {
                UiHelper.currentDialog.dismiss();
            }

            UiHelper.currentDialog = null;
        }
    }
}
