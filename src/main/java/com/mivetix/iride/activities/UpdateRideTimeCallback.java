/*
 * Applies a finished ride update to RideActivity. It copies the new pickup time and flight details
 * from the submitted data into the ride. It then shows the pickup time in the status view and
 * refreshes the update button.
 */
package com.mivetix.iride.activities;

import com.mivetix.iride.helper.ConsoleLog;
import com.mivetix.iride.helper.KeyValueStore;

import java.util.Date;

import org.json.JSONObject;

final class UpdateRideTimeCallback implements ResponseCallback {

    private RideFlightUpdateClickListener owner;
    
    UpdateRideTimeCallback(RideFlightUpdateClickListener owner){
        this.owner = owner;
    }
    
    @Override
    public final void onResponse(KeyValueStore extraInfo, JSONObject response) {
        ConsoleLog.wtf("Ride Activity", "oUC ");
        String date = (String) extraInfo.get("pickup_time");
        // The raw server-format time is stored before parsing, so it is kept even when formatting
        // fails.
        owner.activity.ride.setPickupTime(date);
        Date parsedDate;
        ConsoleLog.wtf("Ride Activity", "dddate=" + response.toString());
        try {
            // Any exception from here on skips the remaining setters and leaves date unformatted.
            // For example, if reading "airline" throws, flight time is already set but airline,
            // number and terminal are not.
            parsedDate = RideActivity.serverDateFormat.parse(date);
            date = RideActivity.displayDateFormat.format(parsedDate);
            owner.activity.ride.setFlightTime(extraInfo.get("flight_time").toString());
            owner.activity.ride.setAirline(extraInfo.get("airline").toString());
            owner.activity.ride.setFlightNumber(extraInfo.get("flight_number").toString());
            owner.activity.ride.setTerminal(extraInfo.get("terminal").toString());
        } catch (Exception e) {
            // keep the unformatted pickup time
        }
        owner.statusView.setText(date);
        owner.activity.setupUpdateButton();
    }

}
