/*
 * Opens UpdateRideActivity for the shown ride with an UpdateRideTimeCallback, which writes the
 * edited details back to the ride and to statusView.
 */
package com.mivetix.iride.activities;

import android.view.View;
import android.widget.TextView;

import com.mivetix.iride.helper.ConsoleLog;

final class RideFlightUpdateClickListener implements View.OnClickListener {
    
    final RideActivity activity;
    /**
     * Shows the pickup time; the callback rewrites it after an update.
     */
    final TextView statusView;
    
    RideFlightUpdateClickListener(RideActivity activity, TextView statusView){
        this.activity = activity;
        this.statusView = statusView;
    }

    @Override
    public final void onClick(View v) {
        ConsoleLog.wtf("Ride Activity", "showing " + activity.ride.toString());
        UpdateRideActivity.start(activity.context, activity.ride, new UpdateRideTimeCallback(RideFlightUpdateClickListener.this));
    }

}
