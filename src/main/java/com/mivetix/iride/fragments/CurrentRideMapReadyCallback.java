/*
 * Runs when the Google map is ready. It wraps the map in a MapWrapper stored on the owning
 * CurrentRideStatusFragment, centres it on the best position it can find and starts an active-job
 * check. It then sets the map controls and hooks the marker and camera listeners. With no current
 * ride it also resets the pause flag and status.
 */
package com.mivetix.iride.fragments;

import com.google.android.gms.maps.model.LatLng;
import com.mivetix.iride.net.lookup.RideRequestService;
import com.mivetix.iride.helper.AppGlobals;
import com.mivetix.iride.helper.ConsoleLog;
import com.mivetix.iride.helper.UiHelper;
import com.mivetix.iride.map.MapWrapper;

final class CurrentRideMapReadyCallback implements MapReadyCallback {
    final CurrentRideStatusFragment owner;

    CurrentRideMapReadyCallback(CurrentRideStatusFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onMapReady(com.google.android.gms.maps.GoogleMap googleMap) {

        ConsoleLog.wtf("CurrentRideStatusFragment", "initializeMapFragment() onCreate()");

        // The inflater constructor is used only when the owner already has an inflater.
        if (owner.layoutInflater != null) {
            owner.mapWrapper = new MapWrapper(googleMap, owner.layoutInflater);
        } else {
            owner.mapWrapper = new MapWrapper(googleMap);
        }
        // owner.context must be set before the map is ready, or this throws.
        owner.mapWrapper.setResources(owner.context.getResources());

        owner.mapView = googleMap;

        // Position fallback order: AppGlobals.lastLocation, then UiHelper.getLastKnownLatLng, then
        // fixed coordinates, so the map is moved in every case.
        if (AppGlobals.lastLocation != null) {
            LatLng location = new LatLng(AppGlobals.lastLocation.getLatitude(), AppGlobals.lastLocation.getLongitude());

            owner.mapWrapper.moveMapTo(location);
        } else {
            ConsoleLog.wtf("CurrentRideStatusFragment", "most recent was null");

            LatLng location = UiHelper.getLastKnownLatLng(owner.context);

            if (location != null) {
                owner.mapWrapper.moveMapTo(location);
            } else {
                location = new LatLng(40.713016, -74.013210);

                owner.mapWrapper.moveMapTo(location);
            }
        }

        // The check starts before the listeners are attached; ActiveJobCallback gets this callback
        // as its owner.
        RideRequestService.checkActiveJob(owner.context, new ActiveJobCallback(this));

        com.google.android.gms.maps.UiSettings uiSettings = googleMap.getUiSettings();
        uiSettings.setMyLocationButtonEnabled(true);
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setZoomControlsEnabled(false);


        googleMap.setOnMarkerClickListener(new MarkerClickListener(this));

        googleMap.setOnCameraChangeListener(new CameraChangeHandler(this));

        // With no ride, AppGlobals.paused is cleared and the status set to NO_RIDE; an existing
        // ride leaves both untouched.
        if (owner.currentRide == null) {
            ConsoleLog.wtf("CurrentRideStatusFragment", "currentRide null");

            AppGlobals.paused = false;

            owner.currentStatus = RideStatus.NO_RIDE;
        }
    }
}
