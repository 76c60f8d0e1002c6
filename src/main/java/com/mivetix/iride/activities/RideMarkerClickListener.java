/*
 * Shows the tapped marker's info window; returning true stops the map's default marker handling,
 * such as moving the camera to it.
 */
package com.mivetix.iride.activities;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

final class RideMarkerClickListener implements GoogleMap.OnMarkerClickListener {

    RideMarkerClickListener(RideMapReadyCallback callback){}
    
    @Override
    public final boolean onMarkerClick(Marker marker) {
        marker.showInfoWindow();
        return true;
    }

}
