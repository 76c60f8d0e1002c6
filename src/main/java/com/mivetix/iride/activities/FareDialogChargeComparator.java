/*
 * Sorts FareDialogCharge items by ascending priority, matching FareChargeComparator for the
 * dialog's charge type.
 */
package com.mivetix.iride.activities;

import java.util.Comparator;

final class FareDialogChargeComparator implements Comparator {
    FareDialogChargeComparator(FareDialogCallback fareEstimateCallback) {
    }

    @Override
    public final int compare(Object aObj, Object bObj) {
        int aPriority = ((FareDialogCharge) aObj).priority;
        int bPriority = ((FareDialogCharge) bObj).priority;
        // Comparing instead of subtracting keeps extreme int priorities from overflowing.
        return aPriority == bPriority ? 0 : aPriority > bPriority ? 1 : -1;
    }
}
