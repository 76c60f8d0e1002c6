/*
 * Click handler that closes the fare-estimate dialog activity by finishing it, with no other
 * cleanup.
 */
package com.mivetix.iride.activities;

import android.view.View;

final class FareDialogCancelListener implements View.OnClickListener {
    private FareEstimateDialogActivity activity;

    FareDialogCancelListener(FareEstimateDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}
