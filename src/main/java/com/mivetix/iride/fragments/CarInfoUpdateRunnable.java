/*
 * Pushes the parent update's reservation into the car info panel, if it exists; it is queued until
 * that panel's view is ready.
 */
package com.mivetix.iride.fragments;

final class CarInfoUpdateRunnable implements Runnable {
    private RideUpdateRunnable parent;

    CarInfoUpdateRunnable(RideUpdateRunnable rideUpdateRunnable) {
        parent = rideUpdateRunnable;
    }

    @Override
    public final void run() {
        if (this.parent.outer.carInfoFragment != null) {
            this.parent.outer.carInfoFragment.onStatusChanged(parent.ride);
        }
    }
}
