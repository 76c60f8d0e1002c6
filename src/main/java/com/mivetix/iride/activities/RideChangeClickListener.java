package com.mivetix.iride.activities;

import android.view.View;

import com.mivetix.iride.helper.AppGlobals;

final class RideChangeClickListener implements View.OnClickListener {
    
    private RideActivity activity;
    
    RideChangeClickListener(RideActivity activity){
        this.activity = activity;
    }

    /**
     * Stores the ride globally for the change flow, then finishes any child started with request
     * code 1702.
     */
    @Override
    public final void onClick(View v) {
        AppGlobals.activeRideInfo = activity.ride;
        activity.finishActivity(1702);
    }

}
