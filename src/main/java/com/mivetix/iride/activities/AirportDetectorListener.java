/*
 * Reacts to the airport check started by AirportDetectorTask. Both outcomes hide the progress
 * dialog. For an airport it opens AirlineInformationActivity with the pickup time, and any airport
 * result, true or false, then closes the ride information screen. A geocode error only shows the
 * message and leaves the screen open.
 */
package com.mivetix.iride.activities;

import android.content.Intent;

import com.mivetix.iride.net.lookup.GeocodeListener;
import com.mivetix.iride.helper.ConsoleLog;
import com.mivetix.iride.helper.UiHelper;

import java.util.Date;

final class AirportDetectorListener implements GeocodeListener {

    private AirportDetectorTask owner;
    
    AirportDetectorListener(AirportDetectorTask owner){
        this.owner = owner;
    }
    
    @Override
    public final void onAirportResult(boolean isAirport) {
        UiHelper.hideProgressDialog("RideInfo1");
        if(isAirport){
            // Uses the current time when no pickup Calendar was given.
            Date time = new Date();
            if(owner.owner.calendar != null){
                time = owner.owner.calendar.getTime();
                ConsoleLog.wtf("RideInfoActivity", "time = " + time.toString());
            }else{
                ConsoleLog.wtf("RideInfoActivity", "time = null");
            }
            Intent intent = new Intent(owner.owner.activity,AirlineInformationActivity.class);
            intent.putExtra("AirlineInformationActivity.PICKUP_TIME", time);
            owner.owner.activity.startActivityForResult(intent,160);
        }
        // Runs whether or not the place is an airport.
        owner.owner.activity.finish();
    }

    @Override
    public final void onGeocodeError(String errorMessage) {
        UiHelper.hideProgressDialog("RideInfo2");
        UiHelper.showMessage(owner.owner.activity.getApplicationContext(), errorMessage);
    }

}
