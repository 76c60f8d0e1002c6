/*
 * Orders FareCharge items by ascending priority, so lower numbers come first; equal priorities
 * compare as 0.
 */
package com.mivetix.iride.activities;

import java.util.Comparator;

final class FareChargeComparator implements Comparator {
    FareChargeComparator(FareEstimateResponseHandler fareEstimateCallback) {
    }

    @Override
    public final int compare(Object aObj, Object bObj) {
        int aPriority = ((FareCharge) aObj).priority;
        int bPriority = ((FareCharge) bObj).priority;
        // Comparing instead of subtracting keeps extreme int priorities from overflowing.
        return aPriority == bPriority ? 0 : aPriority > bPriority ? 1 : -1;
    }
}
