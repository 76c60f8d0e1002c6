/*
 * Handles each map camera change by comparing AppGlobals.lastAddress with AppGlobals.lastLocation,
 * after cancelling any reverse geocode the wrapper still holds in pendingRequest. When the two lie
 * more than a few meters apart, lastAddress is cleared and a reverse geocode of lastLocation
 * starts. Its handle is stored back in pendingRequest so the next change can cancel it. Otherwise
 * AppGlobals.isRunning is set to false.
 */
package com.mivetix.iride.map;

import android.location.Address;
import android.util.Log;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.mivetix.iride.geocoding.GeocodeService;
import com.mivetix.iride.helper.AppGlobals;
import com.mivetix.iride.helper.UiHelper;

import java.util.Locale;

final class CameraChangeListener implements com.google.android.gms.maps.GoogleMap.OnCameraChangeListener {

    private MapWrapper mapWrapper;

    CameraChangeListener(MapWrapper mapWrapper) {
        this.mapWrapper = mapWrapper;
    }

    @Override
    public final void onCameraChange(CameraPosition position) {
        Log.e("Inside", "change dest()");

        // One lookup at a time per wrapper: the older request is cancelled before a new check can
        // replace it.
        if (mapWrapper.pendingRequest != null)
            mapWrapper.pendingRequest.cancel();

        // With no cached address a point at latitude 0, longitude 0 is used, so the distance check
        // always has two points.
        if (AppGlobals.lastAddress == null) {
            AppGlobals.lastAddress = new Address(Locale.US);
            AppGlobals.lastAddress.setLatitude(0);
            AppGlobals.lastAddress.setLongitude(0);
        }

        double distance = UiHelper.distanceBetween(
                new LatLng(AppGlobals.lastAddress.getLatitude(),
                        AppGlobals.lastAddress.getLongitude()),
                new LatLng(AppGlobals.lastLocation.getLatitude(),
                        AppGlobals.lastLocation.getLongitude()));

        // meters to miles
        if (distance / 1000 * 0.621371192237334 > 0.005) {
            // 0.005 miles is about 8.05 m: 8.05 / 1000 × 0.6214 ≈ 0.0050, so a gap past roughly 8
            // m clears the cached address and starts a lookup.
            AppGlobals.lastAddress = null;
            Log.e("Inside if", "change dest()");
            mapWrapper.pendingRequest = GeocodeService.reverseGeocode(null,
                    AppGlobals.lastLocation.getLatitude(),
                    AppGlobals.lastLocation.getLongitude(), 1,
                    new DestinationCallback(this));
            return;
        }
        AppGlobals.isRunning = false;

    }
}
