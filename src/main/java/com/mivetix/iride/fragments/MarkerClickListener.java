/*
 * Shows a tapped marker's info window and returns true, which tells the map the click is consumed,
 * so the map's default click handling is skipped.
 */
package com.mivetix.iride.fragments;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

final class MarkerClickListener implements GoogleMap.OnMarkerClickListener {
    MarkerClickListener(CurrentRideMapReadyCallback callback) {
    }

    @Override
    public final boolean onMarkerClick(final Marker marker) {
        marker.showInfoWindow();
        return true;
    }
}
