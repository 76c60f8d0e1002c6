/*
 * Runs when the user confirms cancellation. It shows a progress dialog and stores the ride in
 * AppGlobals.currentRideStatus. It then sends the ride's confirmation number to the server, and
 * RideCancelCallback handles the reply.
 */
package com.mivetix.iride.activities;

import android.content.DialogInterface;

import com.mivetix.allstate.R;
import com.mivetix.iride.api.TransportationJsonClient;
import com.mivetix.iride.helper.AppGlobals;
import com.mivetix.iride.helper.UiHelper;

final class RideCancelConfirmListener implements DialogInterface.OnClickListener {
    
    final RideCancelClickListener owner;
    
    RideCancelConfirmListener(RideCancelClickListener owner){
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        UiHelper.showProgressDialog(owner.activity.context, owner.activity.getString(R.string.please_wait), false);
        String reservationId = owner.activity.ride.getConfirmationNumber();
        // Set before the request goes out, so the global already holds this ride when the reply
        // arrives.
        AppGlobals.currentRideStatus = owner.activity.ride;
        TransportationJsonClient.getReservation(owner.activity.context, reservationId, new RideCancelCallback(RideCancelConfirmListener.this));
    }

}
