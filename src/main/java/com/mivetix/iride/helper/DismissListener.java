/*
 * Button listener that dismisses its dialog without firing cancel listeners.
 */
package com.mivetix.iride.helper;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener {

    public final void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }
}
