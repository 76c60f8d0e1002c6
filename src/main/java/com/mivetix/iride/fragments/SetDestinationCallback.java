/*
 * Handles the server's answer to setting a destination for the current ride. A success, whether it
 * comes as an object, an array or a blank body, stores the requested address as the ride's
 * dropoff, posts an EmptyEvent on the fragment's event bus and hides destinationWrapper. An error
 * is only logged, so the ride keeps its old dropoff and the destination entry stays visible.
 */
package com.mivetix.iride.fragments;

import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;

import com.mivetix.iride.api.ResponseListener;
import com.mivetix.iride.bus.model.AddressUpdate;
import com.mivetix.iride.bus.model.EmptyEvent;
import com.mivetix.iride.helper.ConsoleLog;

final class SetDestinationCallback extends ResponseListener {
    private CurrentRideStatusFragment fragment;
    /**
     * The AddressUpdate sent with the call; its address becomes the dropoff only after a success.
     */
    private AddressUpdate request;

    SetDestinationCallback(CurrentRideStatusFragment fragment, AddressUpdate request) {
        this.fragment = fragment;
        this.request = request;
    }

    @Override
    public final void onCancel() {
        super.onCancel();
    }

    @Override
    public final void onSuccess(JSONObject response) {
        // Each override runs the superclass handler first, before it touches the fragment.
        super.onSuccess(response);
        ConsoleLog.wtf("CurrentRideStatusFragment", "processSetDestinationRequest 1onSuccess " + response.toString());
        // The ride is updated before the event is posted, so the new dropoff is already set when
        // the EmptyEvent goes out.
        fragment.currentRide.setDropoffAddress(request.getAddress());
        fragment.eventBus.post(new EmptyEvent());
        fragment.destinationWrapper.setVisibility(View.GONE);
    }

    @Override
    public final void onSuccessArray(JSONArray response) {
        super.onSuccessArray(response);
        ConsoleLog.wtf("CurrentRideStatusFragment", "processSetDestinationRequest 2onSuccess " + response.toString());
        fragment.currentRide.setDropoffAddress(request.getAddress());
        fragment.eventBus.post(new EmptyEvent());
        fragment.destinationWrapper.setVisibility(View.GONE);
    }

    @Override
    public final void onError(String message) {
        super.onError(message);
        ConsoleLog.wtf("CurrentRideStatusFragment", "processSetDestinationRequest onFailure " + message);
    }

    @Override
    public final void onComplete() {
        super.onComplete();
    }

    @Override
    public final void onBlankResponse(String response) {
        super.onBlankResponse(response);
        ConsoleLog.wtf("CurrentRideStatusFragment", "processSetDestinationRequest 3onSuccess " + response);
        fragment.currentRide.setDropoffAddress(request.getAddress());
        fragment.eventBus.post(new EmptyEvent());
        fragment.destinationWrapper.setVisibility(View.GONE);
    }
}
