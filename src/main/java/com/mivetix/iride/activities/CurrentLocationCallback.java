/*
 * Handles the my-location button on the ride map by choosing a position and animating the camera
 * to it. It takes the most accurate last-known fix across all location providers, then compares it
 * with the app-wide AppGlobals.lastLocation. The stored fix wins when it is no older and no less
 * accurate. If no position can be found, it shows a message instead.
 */
package com.mivetix.iride.activities;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.mivetix.allstate.R;
import com.mivetix.iride.helper.AppGlobals;
import com.mivetix.iride.helper.UiHelper;

import java.util.List;

final class CurrentLocationCallback implements GoogleMap.OnMyLocationButtonClickListener {

    private RideMapReadyCallback owner;
    
    CurrentLocationCallback(RideMapReadyCallback owner){
        this.owner = owner;
    }
    
    @Override
    public final boolean onMyLocationButtonClick() {
        // pick the best last known location
        Location location = AppGlobals.lastLocation;
        LocationManager lm = (LocationManager) owner.activity.context.getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = lm.getAllProviders();
        Location newLocation = null;
        Location l;
        for (String provider : providers) {
            l = lm.getLastKnownLocation(provider);
            // getAccuracy is a radius, so lower is better; for fixes of 30 and 12 the 12 one is
            // kept. Providers with no fix return null and are skipped.
            if (l != null && (newLocation == null || l.getAccuracy() < newLocation.getAccuracy())) {
                newLocation = l;
            }
        }
        if(newLocation == null){
            newLocation = location;
        }else{
            try{
                // Example: a provider fix of 12 taken before a stored fix of 10 loses to the
                // stored one. A newer provider fix is kept even when it is less accurate.
                if(newLocation.getTime() <= location.getTime() && newLocation.getAccuracy() >= location.getAccuracy()){
                    newLocation = location;
                }
            }catch(NullPointerException ex){
                // no stored location to compare with
            }
        }
        // move map to current position
        if (newLocation != null) {
            LatLng pos = new LatLng(newLocation.getLatitude(), newLocation.getLongitude());
            owner.activity.map.animateCamera(CameraUpdateFactory.newLatLng(pos));
        } else {
            // Shown only when neither the providers nor the stored fix give a position.
            UiHelper.showMessage(owner.activity.context, owner.activity.getString(R.string.unable_to_find_current_location));
        }
        // Returning true keeps the default my-location button action from undoing this move.
        return true;
    }

}
