/*
 * Handles the reply to the ride cancellation request. Success shows a confirmation alert whose
 * action closes the ride screen through RideCancelFinishRunnable. Failure shows the server message
 * and leaves the screen open.
 */
package com.mivetix.iride.activities;

import com.mivetix.allstate.R;
import com.mivetix.iride.api.ResponseListener;
import com.mivetix.iride.helper.UiHelper;

import org.json.JSONObject;

final class RideCancelCallback extends ResponseListener {
    
    final RideCancelConfirmListener owner;

    RideCancelCallback(RideCancelConfirmListener owner){
        this.owner = owner;
    }
    
    @Override
    public final void onSuccess(JSONObject response) {
        UiHelper.breadcrumb("RideAct1");
        // owner.owner is the RideCancelClickListener, whose activity is the ride screen.
        UiHelper.showAlertWithAction(owner.owner.activity.context, owner.owner.activity.getString(R.string.success), 
                owner.owner.activity.getString(R.string.ride_has_been_cancelled), new RideCancelFinishRunnable(RideCancelCallback.this));
    }

    @Override
    public final void onError(String message) {
        UiHelper.breadcrumb("RideAct2");
        UiHelper.showMessage(owner.owner.activity.context, message);
    }

}
