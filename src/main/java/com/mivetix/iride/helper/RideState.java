package com.mivetix.iride.helper;

import android.location.Address;

import com.mivetix.iride.bus.model.AddressUpdate;

/**
 * Process-wide state shared between the address screen and the ride screens.
 */
public final class RideState {

    /**
     * Set while the address screen picks a new destination for the ride in progress.
     */
    public static boolean destinationMode;

    /**
     * Told of a destination picked in destination mode, besides the bus subscribers.
     */
    public static DestinationListener destinationListener;

    /**
     * Set when the user picks a new pickup address; pickupAddress holds it.
     */
    public static boolean pickupChanged;
    /**
     * Meaningful only while pickupChanged is set.
     */
    public static Address pickupAddress;

    public interface DestinationListener {
        /**
         * Receives the same update as the bus subscribers.
         */
        void onDestinationSelected(AddressUpdate update);
    }

    private RideState() {
    }
}
