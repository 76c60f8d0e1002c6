/*
 * Asks the user to confirm before any cancellation request is sent. "Yes" hands off to
 * RideCancelConfirmListener, which starts the request; "No" only closes the dialog.
 */
package com.mivetix.iride.activities;

import android.app.AlertDialog;
import android.view.View;

import com.mivetix.allstate.R;

final class RideCancelClickListener implements View.OnClickListener {
    
    final RideActivity activity;

    RideCancelClickListener(RideActivity activity){
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity.context);
        // The back key can close the prompt without cancelling the ride.
        builder.setCancelable(true);
        builder.setTitle(activity.getString(R.string.cancel_ride));
        builder.setMessage(activity.getString(R.string.cancel_confirmation_message));
        builder.setInverseBackgroundForced(true);
        builder.setPositiveButton(activity.getString(R.string.yes), new RideCancelConfirmListener(RideCancelClickListener.this));
        builder.setNegativeButton(activity.getString(R.string.no), new RideCancelDismissListener(RideCancelClickListener.this));
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }


}
