/*
 * Handles the reply to a ride update, and both outcomes hide the progress dialog. Success shows a
 * "Ride has been updated" alert whose action runs UpdateRideSuccessRunnable with the response.
 * Failure shows the server message and keeps the screen open.
 */
package com.mivetix.iride.activities;

import com.mivetix.iride.api.ResponseListener;
import com.mivetix.iride.helper.UiHelper;

import org.json.JSONObject;

final class UpdateRideSubmitCallback extends ResponseListener {
    
    final UpdateRideActivity activity;
    
    UpdateRideSubmitCallback(UpdateRideActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onSuccess(JSONObject response) {
        UiHelper.hideProgressDialog("UpdateRide1");
        UiHelper.showAlertWithAction(activity.context, "Success", "Ride has been updated", new UpdateRideSuccessRunnable(UpdateRideSubmitCallback.this,response));
    }

    @Override
    public final void onError(String message) {
        UiHelper.hideProgressDialog("UpdateRide2");
        UiHelper.showMessage(activity.context, message);
    }
}
