/*
 * Opens the ride details screen for a past ride, passing the ride's snapshot under the EXTRA_RIDE
 * key; no result is expected back.
 */
package com.mivetix.iride.fragments;

import android.content.Intent;

import com.mivetix.iride.activities.RideActivity;
import com.mivetix.iride.model.Ride;

final class PastRideClickHandler implements RideClickHandler {

    private PastRidesFragment fragment;

    PastRideClickHandler(PastRidesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRideClick(Ride ride) {
        Intent intent = new Intent(this.fragment.getActivity(), RideActivity.class);
        intent.putExtra("AppResources.EXTRA_RIDE", ride.toSnapshot());
        this.fragment.startActivity(intent);
    }
}
