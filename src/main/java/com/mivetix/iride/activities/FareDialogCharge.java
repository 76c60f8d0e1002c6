/*
 * Holder for one fare line in the dialog view: its label, amount and sort priority.
 */
package com.mivetix.iride.activities;

final class FareDialogCharge {
    double amount;
    String label;
    int priority;

    FareDialogCharge(FareDialogCallback fareEstimateCallback) {
    }
}
