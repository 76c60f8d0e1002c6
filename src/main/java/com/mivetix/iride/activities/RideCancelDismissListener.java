/*
 * Handles "No" on the cancel prompt by closing the dialog; the ride stays as it was.
 */
package com.mivetix.iride.activities;

import android.content.DialogInterface;

final class RideCancelDismissListener implements DialogInterface.OnClickListener {

    RideCancelDismissListener(RideCancelClickListener listener){}
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
