/*
 * Redraws the ride's markers on each map camera change. All state comes from the fragment that the
 * given callback holds as owner, and owner.pendingFlag is raised first every time.
 */
package com.mivetix.iride.fragments;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.mivetix.iride.api.RideSocketClient;

final class CameraChangeHandler implements GoogleMap.OnCameraChangeListener {
    private CurrentRideMapReadyCallback outer;

    CameraChangeHandler(CurrentRideMapReadyCallback callback) {
        this.outer = callback;
    }

    @Override
    public final void onCameraChange(final CameraPosition position) {
        this.outer.owner.pendingFlag = true;
        // The car needs both a current location and a ride; if either is missing the car is
        // skipped, but the pickup marker can still be drawn.
        if (this.outer.owner.currentLocation != null && this.outer.owner.currentRide != null) {
            this.outer.owner.mapWrapper.showCar(this.outer.owner.currentRide.getDriver(), this.outer.owner.currentLocation);
        }
        if (this.outer.owner.currentRide != null) {
            this.outer.owner.mapWrapper.showPickupMarker(this.outer.owner.currentRide);
            // The dropoff marker is added, and the map fitted to its bounds, only when the ride
            // has a dropoff address and its status code is 4.
            if (this.outer.owner.currentRide.getDropoffAddress() != null && RideSocketClient.getStatusCode(this.outer.owner.currentRide) == 4) {
                this.outer.owner.mapWrapper.showDropoffMarker(this.outer.owner.currentRide);
                this.outer.owner.mapWrapper.fitToBounds();
            }
        }
    }
}
