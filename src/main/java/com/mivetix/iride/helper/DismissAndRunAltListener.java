/*
 * Button listener that dismisses the dialog first and then runs the action; with a null action it
 * only dismisses.
 */
package com.mivetix.iride.helper;

import android.content.DialogInterface;

final class DismissAndRunAltListener implements DialogInterface.OnClickListener {
    private Runnable action;

    DismissAndRunAltListener(final Runnable action) {
        this.action = action;
    }

    public final void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();

        if (this.action != null) {
            this.action.run();
        }
    }
}
