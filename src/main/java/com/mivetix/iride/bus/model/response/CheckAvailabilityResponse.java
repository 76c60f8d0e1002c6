/*
 * Logs the availability Data object when one is given; nothing is kept, and a null object is
 * ignored.
 */
package com.mivetix.iride.bus.model.response;

import com.mivetix.iride.helper.ConsoleLog;

import org.json.JSONObject;

public final class CheckAvailabilityResponse {

    public CheckAvailabilityResponse(JSONObject responseJSONObject) {
        if (responseJSONObject != null) {
            ConsoleLog.wtf("CheckavailabilityResponse", "response from check avail = " + responseJSONObject.toString());
        }
    }

}
