/*
 * Draws the ride's markers and route on the first camera move, after which the done flag makes it
 * ignore later moves. It places a pickup marker and adds a dropoff flag when the dropoff has
 * non-zero coordinates. It then zooms to fit them. It requests a route line through
 * RoutePolylineCallback unless the dropoff's first address line is "TBD".
 */
package com.mivetix.iride.activities;

import android.location.Address;

import com.utils.text.format.FormatUtils;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.mivetix.allstate.R;
import com.mivetix.iride.api.route.RouteService;
import com.mivetix.iride.helper.AppGlobals;
import com.mivetix.iride.helper.ConsoleLog;

final class RideCameraChangeListener implements GoogleMap.OnCameraChangeListener {

    /**
     * Set true after the first pass and never reset, so later camera moves don't redraw.
     */
    private boolean done;
    final RideMapReadyCallback owner;
    
    RideCameraChangeListener(RideMapReadyCallback owner){
        this.owner = owner;
    }
    
    @Override
    public final void onCameraChange(CameraPosition position) {
        if(!done){
            Address pickup = owner.activity.ride.getPickupAddress();
            Address dropoff = owner.activity.ride.getDropoffAddress();
            ConsoleLog.wtf("Ride Activity", "oncamerachange");
            owner.activity.markerManager.clearMarkers();
            owner.activity.markerManager.createMarker(pickup, R.drawable.map_marker, false);
            String.valueOf(AppGlobals.retryCount);
            if(dropoff != null && dropoff.getLatitude() != 0 && dropoff.getLongitude() != 0){
                owner.activity.markerManager.createMarker(dropoff, R.drawable.dropoff_flag_pin, true);
            }
            owner.activity.markerManager.zoomToAllMarkers(0.05,0.05);
            if(dropoff != null && !dropoff.getAddressLine(0).equalsIgnoreCase("TBD") && dropoff.getLatitude() != 0 && dropoff.getLongitude() != 0){
                // Line width is 2.5 converted by FormatUtils.toPixels for this context and rounded
                // up; for example 7.5 becomes 8.
                RouteService.fetchRoute(pickup, dropoff, (int)Math.ceil(FormatUtils.toPixels(owner.activity.context,2.5f)), new RoutePolylineCallback(RideCameraChangeListener.this));
            }
            done = true;
        }
    }

}
