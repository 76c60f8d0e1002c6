package com.mivetix.iride.activities;

import android.view.View;

import com.mivetix.iride.helper.AppGlobals;

final class RideChangeClickListener implements View.OnClickListener {
    
    private RideActivity activity;
    
    RideChangeClickListener(RideActivity activity){
        this.activity = activity;
    }

    /**
     * Stores the ride globally for the change flow, then closes the details with result 1702, which
     * the upcoming list hands to the booking screen.
     */
    @Override
    public final void onClick(View v) {
        AppGlobals.activeRideInfo = activity.ride;
        activity.setResult(1702);
        activity.finish();
    }

}
