/*
 * Holds only the two pricing-mode codes, 1 and 2.
 */
package com.mivetix.iride.activities;

final class PricingModeConstants {
    public static final int PRIMARY = 1;
    public static final int SECONDARY = 2;

    protected PricingModeConstants() {
    }
}
