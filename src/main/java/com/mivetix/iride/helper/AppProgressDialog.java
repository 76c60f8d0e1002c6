package com.mivetix.iride.helper;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Handles progress dialogs
 */
public class AppProgressDialog extends ProgressDialog {

    public AppProgressDialog(final Context context) {
        super(context);
    }

    public AppProgressDialog(final Context context, final String message) {
        super(context);
        setMessage(message);
    }

    public AppProgressDialog(final Context context, final String message, final boolean cancelable) {
        super(context);
        setMessage(message);
        setCancelable(cancelable);
    }

    /**
     * Hook run by the show tasks just before show(). It is empty here.
     */
    public void onShow() {
    }

    /**
     * Hook run first by dismiss(), before the shared dialog slot is cleared. It is empty here.
     */
    public void onDismissing() {
    }

    /**
     * Whether the request this dialog waits for has had its answer; false while it waits, and for
     * a dialog that has no request of its own.
     */
    public boolean isAnswered() {
        return false;
    }

    /**
     * Final, so the hook and the slot reset always happen. The slot is cleared even if another
     * dialog now holds it, and errors from the platform dismiss are dropped.
     */
    public final void dismiss() {
        this.onDismissing();
        UiHelper.currentDialog = null;
        try {
            super.dismiss();
        } catch (Exception ignored) {
        }
    }
}
