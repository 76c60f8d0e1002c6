/*
 * Receives fused location updates and records each fix in BetterLocationManager.lastLocation. It
 * forwards the fix only when BetterLocationManager is initialized and has a bus.
 */
package com.mivetix.iride.api;

import android.location.Location;

import com.mivetix.iride.bus.model.LastKnownLocation;
import com.mivetix.iride.helper.AppGlobals;
import com.mivetix.iride.helper.ConsoleLog;

final class FusedLocationListener
    implements com.google.android.gms.location.LocationListener {
    @Override
    public final void onLocationChanged(Location location) {
        ConsoleLog.verbose(BetterLocationManager.TAG, "Location changed: " + location.toString());
        // Stored before the checks, so the latest fix is kept even when it is not delivered.
        BetterLocationManager.lastLocation = location;
        if(BetterLocationManager.initialized) {
            // Without a bus the update is only logged and nothing is delivered.
            if(BetterLocationManager.bus != null) {
                // the new ride screen takes precedence over the event bus
                if (AppGlobals.newRideFragment != null) {
                    // Only one receiver gets the location; the bus gets nothing while
                    // newRideFragment is set.
                    AppGlobals.newRideFragment.onUserLocationUpdate(new LastKnownLocation(location));
                } else {
                    BetterLocationManager.bus.post(new LastKnownLocation(location));
                }
            } else {
                ConsoleLog.info(BetterLocationManager.TAG, "Posting onConnected location mainthreadeventbus was null");
            }
        } else {
            // When not initialized the fix is only logged, though lastLocation was still updated
            // above.
            ConsoleLog.info(BetterLocationManager.TAG, "Posting onConnected location use event bus was false");
        }
    }
}
