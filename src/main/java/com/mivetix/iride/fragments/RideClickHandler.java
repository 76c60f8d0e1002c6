/*
 * Ride-tap behaviour that each history subclass supplies through createClickHandler.
 */
package com.mivetix.iride.fragments;

import com.mivetix.iride.model.Ride;

interface RideClickHandler {
    void onRideClick(Ride ride);
}
