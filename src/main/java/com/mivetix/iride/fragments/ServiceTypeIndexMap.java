package com.mivetix.iride.fragments;

import com.mivetix.iride.booking.FilterUpdateResult;

/**
 * Switch map over the FilterUpdateResult values.
 */
final class ServiceTypeIndexMap {
    /**
     * Holds one slot per FilterUpdateResult value; slots are filled only when the matching field
     * resolves, and a NoSuchFieldError is skipped so class loading still succeeds.
     */
    static final int[] switchMap;

    static {
        switchMap = new int[FilterUpdateResult.values().length];

        try {
            int first = FilterUpdateResult.UNCHANGED;
            switchMap[0] = 1;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            int second = FilterUpdateResult.CHANGED;
            switchMap[1] = 2;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            int third = FilterUpdateResult.FAILED;
            switchMap[2] = 3;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
