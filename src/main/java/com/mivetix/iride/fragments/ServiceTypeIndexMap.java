package com.mivetix.iride.fragments;

import com.mivetix.iride.booking.ServiceType;

/**
 * Switch map over the ServiceType values.
 */
final class ServiceTypeIndexMap {
    /**
     * Holds one slot per ServiceType value; slots are filled only when the matching field
     * resolves, and a NoSuchFieldError is skipped so class loading still succeeds.
     */
    static final int[] switchMap;

    static {
        switchMap = new int[ServiceType.values().length];

        try {
            int first = ServiceType.FIRST;
            switchMap[0] = 1;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            int second = ServiceType.SECOND;
            switchMap[1] = 2;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            int third = ServiceType.THIRD;
            switchMap[2] = 3;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
