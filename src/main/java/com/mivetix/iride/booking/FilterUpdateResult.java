package com.mivetix.iride.booking;

/**
 * Result codes of VehicleFilter.updateFilters. They start at 1 because
 * NewRideFragment.updateFilterBar looks them up 1-based: UNCHANGED and CHANGED show the filter bar,
 * FAILED hides it.
 */
public final class FilterUpdateResult {

    public static final int UNCHANGED = 1;
    public static final int CHANGED = 2;
    public static final int FAILED = 3;

    /**
     * Kept in code order, so VALUES[code - 1] equals code. FAILED, for example, is values()[2].
     */
    private static final int[] VALUES = {UNCHANGED, CHANGED, FAILED};

    public static int[] values() {
        // Returns a copy so callers cannot alter the shared array.
        return VALUES.clone();
    }

    private FilterUpdateResult() {
    }
}
