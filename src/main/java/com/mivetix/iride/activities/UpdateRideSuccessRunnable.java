/*
 * Runs after the update alert. It hands the edited rideData and the server response to the static
 * UpdateRideActivity.rideCallback when one is set, then closes the update screen.
 */
package com.mivetix.iride.activities;

import com.mivetix.iride.helper.ConsoleLog;

import org.json.JSONObject;

final class UpdateRideSuccessRunnable implements Runnable {
    
    private UpdateRideSubmitCallback owner;
    private JSONObject response;

    UpdateRideSuccessRunnable(UpdateRideSubmitCallback owner, JSONObject response){
        this.owner = owner;
        this.response = response;
    }
    
    @Override
    public final void run() {
        // With no callback set, only a log line records it, and the screen still closes.
        if(UpdateRideActivity.rideCallback != null){
            ConsoleLog.wtf("UpdateRideActivity", "Update success callback success");
            UpdateRideActivity.rideCallback.onResponse(owner.activity.rideData, response);
        }else{
            ConsoleLog.wtf("UpdateRideActivity", "Update success callback fail");
        }
        owner.activity.finish();
    }

}
