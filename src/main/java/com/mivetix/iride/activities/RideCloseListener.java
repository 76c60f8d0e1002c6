/*
 * Closes the ride details screen on click with no result, unlike the change button's 1702.
 */
package com.mivetix.iride.activities;

import android.view.View;

final class RideCloseListener implements View.OnClickListener {
    
    private RideActivity activity;
    
    RideCloseListener(RideActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }

}
