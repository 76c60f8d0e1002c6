/*
 * Lists ride states; the int given to each constant is not stored, so only name and ordinal tell
 * them apart.
 */
package com.mivetix.iride.fragments;

public enum RideStatus {
    NEW(0),
    CAR_ASSIGN(1),
    EN_ROUTE(2),
    ON_LOCATION(3),
    MADE_PICKUP(4),
    DROPPED_OFF(5),
    CANCELLED(6),
    NO_RIDE(999);

    public static RideStatus[] copyValues() {
        return values().clone();
    }

    RideStatus(int value) {
    }
}
