/*
 * Close-button handler for the fare-estimate dialog; finishing the activity is its only effect.
 */
package com.mivetix.iride.activities;

import android.view.View;

final class FareDialogCloseListener implements View.OnClickListener {
    private FareEstimateDialogActivity activity;

    FareDialogCloseListener(FareEstimateDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}
