/*
 * Opens AddressActivity to pick a destination for the ride in progress, starting the picker at the
 * last known location held in AppGlobals.
 */
package com.mivetix.iride.fragments;

import android.content.Intent;
import android.location.Location;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.mivetix.iride.activities.AddressActivity;
import com.mivetix.iride.api.BetterLocationManager;
import com.mivetix.iride.helper.AppGlobals;
import com.mivetix.iride.helper.RideState;

final class AddressClickListener implements View.OnClickListener {
    private CurrentRideStatusFragment fragment;

    AddressClickListener(CurrentRideStatusFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View v) {
        final Intent rideIntent = new Intent(this.fragment.context, AddressActivity.class);
        final Location fromPosition = AppGlobals.lastLocation;
        // The picker gets the start point as two separate doubles, latitude and longitude, plus
        // two true flags, currentride and destination, that mark this kind of launch.
        final LatLng startPoint = BetterLocationManager.toLatLng(fromPosition);
        rideIntent.putExtra("latitude", startPoint.latitude);
        rideIntent.putExtra("longitude", startPoint.longitude);
        rideIntent.putExtra("currentride", true);
        rideIntent.putExtra("destination", true);
        // This screen is paused, and so off the bus, while the picker is open: the pick comes back
        // through the picker's listener.
        RideState.destinationListener = fragment::onSetDestinationRequest;
        // Set just before the launch; AppGlobals.hasNetwork is shared global state, so the picker
        // and every other reader see true until something changes it.
        AppGlobals.hasNetwork = true;
        fragment.startActivity(rideIntent);
    }
}
