/*
 * Handles the reply to the reservation request that RideSubmitRunnable sends. The array and blank
 * responses do the same steps as onSuccess, and an error hides the dialog and shows the error
 * text. onComplete posts FinishLogRunnable to hide the dialog again 4000 ms later.
 */
package com.mivetix.iride.fragments;

import com.mivetix.iride.api.ResponseListener;
import com.mivetix.iride.api.TransportationJsonClient;
import com.mivetix.iride.helper.AppGlobals;
import com.mivetix.iride.helper.UiHelper;

import org.json.JSONArray;
import org.json.JSONObject;

final class RideSubmitCallback extends ResponseListener {
    private RideSubmitRunnable owner;

    RideSubmitCallback(RideSubmitRunnable owner) {
        this.owner = owner;
    }

    /**
     * Success clears the current ride, the stored job value and activeJobNumber so polling does not keep the old job.
     */
    @Override
    public void onSuccess(final JSONObject json) {
        TransportationJsonClient.getWebSocketClient().closeIfConnected();
        UiHelper.hideProgressDialog("CRSF1");

        com.app.core.state.AddressFormatter.clearCurrentRide();
        AppGlobals.activeJobNumber = null;

    }

    @Override
    public void onError(String errorText) {
        UiHelper.hideProgressDialog("CRSF2");

        // owner.owner.context is the CurrentRideStatusFragment's context, reached through
        // RideSubmitRunnable.
        UiHelper.showMessage(owner.owner.context, errorText);
    }

    @Override
    public void onCancel() {
        super.onCancel();
    }

    @Override
    public void onSuccessArray(final JSONArray jsonArray) {
        // The base class handling runs before the socket is closed and the state cleared.
        super.onSuccessArray(jsonArray);

        TransportationJsonClient.getWebSocketClient().closeIfConnected();
        UiHelper.hideProgressDialog("CRSF13");

        com.app.core.state.AddressFormatter.clearCurrentRide();
        AppGlobals.activeJobNumber = null;
    }


    @Override
    public void onComplete() {
        super.onComplete();

        // This second hide uses the CRSFinish tag, whichever handler ran before it.
        com.app.core.state.AddressFormatter.postDelayed(new FinishLogRunnable(this), 4000);
    }

    @Override
    public void onBlankResponse(String errorText) {
        // A blank response is handled like a success: reconnect and clear the ride and stored job state.
        super.onBlankResponse(errorText);
        TransportationJsonClient.getWebSocketClient().closeIfConnected();
        UiHelper.hideProgressDialog("CRSF12");

        com.app.core.state.AddressFormatter.clearCurrentRide();
        AppGlobals.activeJobNumber = null;

    }


}
