/*
 * Reacts to map camera moves on the new-ride screen. It acts when scrolling selection is enabled,
 * or once when AppGlobals.loggingEnabled is set. It then cancels pending availability, nearby-car
 * and pickup requests, starts a new availability check for the map center, and reverse-geocodes
 * the center if it moved far enough from AppGlobals.lastAddress. The stored handles let the next
 * camera change cancel work that is still running.
 */
package com.mivetix.iride.fragments;

import android.location.Address;
import android.text.format.Time;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.mivetix.iride.api.TransportationJsonClient;
import com.mivetix.iride.net.http.RequestHandle;
import com.mivetix.iride.config.FeatureFlags;
import com.mivetix.iride.geocoding.GeocodeService;
import com.mivetix.iride.helper.AppGlobals;
import com.mivetix.iride.helper.ConsoleLog;

import java.util.Locale;

final class NewRideMapListener implements com.google.android.gms.maps.GoogleMap.OnCameraChangeListener {

    final NewRideFragment fragment;

    /**
     * Handle of the pending availability check; cancelled by the next camera change.
     */
    RequestHandle pickupMarker;
    private RequestHandle geocodeTask;

    NewRideMapListener(NewRideFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCameraChange(CameraPosition cameraPos) {
        // determine if scrolling map is allowed
        if(FeatureFlags.isMapScrollingSelectionsAllowed(this.fragment.context) || AppGlobals.loggingEnabled) {
            // Cleared at once, so the flag alone lets a single camera change through.
            AppGlobals.loggingEnabled = false;

            LatLng newCenter = cameraPos.target;
            if (this.pickupMarker != null) {
                this.pickupMarker.cancel();
            }

            if (this.fragment.nearbyCarsRequest != null) {
                this.fragment.nearbyCarsRequest.cancel();
            }

            if (fragment.pickupRequest != null) {
                fragment.pickupRequest.cancel();
            }

            Time somethingNow = new Time();
            somethingNow.setToNow();
            // A move within 2000 ms of AppGlobals.endTime also recenters the map; for example,
            // 1500 ms after it takes this branch, and 2500 ms takes the other.
            if (AppGlobals.endTime != null && somethingNow.toMillis(false) - AppGlobals.endTime.toMillis(false) <= 2000) {
                this.pickupMarker = TransportationJsonClient.checkAvailability(this.fragment.context, "NRF updatePickupMarker 2", newCenter, new CheckAvailabilityListener(this, newCenter));
                this.fragment.moveMapTo(newCenter);
                ConsoleLog.wtf("New Ride Fragment", "202 moving map to " + newCenter.toString());
            } else {
                this.pickupMarker = TransportationJsonClient.checkAvailability(this.fragment.context, "NRF updatePickupMarker 1", newCenter, new MoveMapResponseListener(this, newCenter));
            }

            if (this.geocodeTask != null) {
                this.geocodeTask.cancel();
            }

            // If the lastAddress is null create a placeholder address
            if (AppGlobals.lastAddress == null) {
                // A 0,0 placeholder gives the distance check a point to measure from, so the first
                // move from it usually exceeds the threshold.
                AppGlobals.lastAddress = new Address(Locale.US);
                AppGlobals.lastAddress.setLatitude(0);
                AppGlobals.lastAddress.setLongitude(0);
            }

            LatLng lastAddressLocation = new LatLng(AppGlobals.lastAddress.getLatitude(), AppGlobals.lastAddress.getLongitude());

            // No lookup starts when the move is 0.005 or less, while isRunning is set, or when the
            // fragment is not resumed.
            double incompleteDistance = NewRideFragment.distanceInMiles(lastAddressLocation, new LatLng(newCenter.latitude, newCenter.longitude));
            // Reverse geocode if the center moved far enough
            if (incompleteDistance > 0.005 && !AppGlobals.isRunning && this.fragment.resumed) {
                // Clear the last address before the lookup
                AppGlobals.lastAddress = null;
                this.geocodeTask = GeocodeService.reverseGeocode(this.fragment.context, newCenter.latitude, newCenter.longitude, 1, new PickupGeocodeListener(this));
            } else {
                // isRunning is reset whenever no lookup starts, so a later camera change can
                // geocode again.
                AppGlobals.isRunning = false;
            }
        }
    }
}
