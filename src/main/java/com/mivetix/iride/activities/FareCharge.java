/*
 * Holder for one parsed fare line: its label, amount and sort priority.
 */
package com.mivetix.iride.activities;

final class FareCharge {
    double amount;
    String label;
    int priority;

    FareCharge(FareEstimateResponseHandler fareEstimateCallback) {
    }
}
