/*
 * Progress dialog whose onDismissing runs the factory's onDismiss, if one is set.
 * AppProgressDialog.dismiss calls onDismissing before it clears UiHelper.currentDialog and closes
 * the window.
 */
package com.mivetix.iride.helper;

import android.content.Context;

final class CallbackProgressDialog extends AppProgressDialog {
    private ProgressDialogFactory factory;

    CallbackProgressDialog(final ProgressDialogFactory factory, final Context context) {
        super(context);
        this.factory = factory;
    }

    public final void onDismissing() {
        if (this.factory.onDismiss != null) {
            this.factory.onDismiss.run();
        }
    }
}
