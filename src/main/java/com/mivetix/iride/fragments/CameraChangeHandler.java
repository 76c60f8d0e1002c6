package com.mivetix.iride.fragments;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.mivetix.iride.api.RideSocketClient;

/**
 * Redraws the ride on each camera move, and fits the bounds to include the destination when the
 * status code is 4.
 */
final class CameraChangeHandler implements GoogleMap.OnCameraChangeListener {
    private MapReadyCallback3 outer;

    CameraChangeHandler(MapReadyCallback3 callback) {
        this.outer = callback;
    }

    @Override
    public final void onCameraChange(final CameraPosition position) {
        // Set before drawing, on every camera change, even when no ride is shown.
        this.outer.fragment.pendingFlag = true;
        if (this.outer.fragment.currentLocation != null && this.outer.fragment.currentRide != null) {
            this.outer.fragment.mapWrapper.updateLocation(this.outer.fragment.currentRide.getPickup(), this.outer.fragment.currentLocation);
        }
        if (this.outer.fragment.currentRide != null) {
            this.outer.fragment.mapWrapper.drawRide(this.outer.fragment.currentRide);
            // Only status code 4 with a known destination draws it; other codes show the pickup
            // side only.
            if (this.outer.fragment.currentRide.getDestination() != null && RideSocketClient.getStatusCode(this.outer.fragment.currentRide) == 4) {
                this.outer.fragment.mapWrapper.drawDestination(this.outer.fragment.currentRide);
                this.outer.fragment.mapWrapper.fitToBounds();
            }
        }
    }
}
