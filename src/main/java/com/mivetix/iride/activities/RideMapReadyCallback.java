/*
 * Sets up the ride map once it is ready. It turns off the location layer, its button, rotation and
 * zoom controls, and attaches the marker, camera and location-button listeners. It then stores a
 * MapWrapper and the map on RideActivity.
 */
package com.mivetix.iride.activities;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.UiSettings;
import com.mivetix.iride.map.MapWrapper;
import com.mivetix.iride.fragments.MapReadyCallback;

final class RideMapReadyCallback implements MapReadyCallback  {
    
    final RideActivity activity;

    RideMapReadyCallback(RideActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onMapReady(GoogleMap map) {
        map.setMyLocationEnabled(false);
        map.setOnMarkerClickListener(new RideMarkerClickListener(RideMapReadyCallback.this));
        map.setOnCameraChangeListener(new RideCameraChangeListener(RideMapReadyCallback.this));
        // With the location layer and its button turned off above, this listener gets no button
        // clicks until those are enabled.
        map.setOnMyLocationButtonClickListener(new CurrentLocationCallback(RideMapReadyCallback.this));
        UiSettings settings = map.getUiSettings();
        settings.setMyLocationButtonEnabled(false);
        settings.setRotateGesturesEnabled(false);
        settings.setZoomControlsEnabled(false);
        // The activity's markerManager and map stay unset until this callback runs; listeners below use
        // them.
        activity.markerManager  = new MapWrapper(map);
        activity.markerManager.setResources(activity.getResources());
        activity.map = map;
    }

}
