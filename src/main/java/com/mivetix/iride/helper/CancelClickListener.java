/*
 * Button listener that cancels its dialog, which fires any cancel listener before the dialog is
 * dismissed.
 */
package com.mivetix.iride.helper;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {

    public final void onClick(final DialogInterface dialog, final int which) {
        dialog.cancel();
    }
}
