/*
 * Closes the ride information screen on click, skipping the airport check and setting no result.
 */
package com.mivetix.iride.activities;

import android.view.View;

final class RideInfoCloseListener implements View.OnClickListener {
    
    private RideInformationActivity activity;
    
    RideInfoCloseListener(RideInformationActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }

}
