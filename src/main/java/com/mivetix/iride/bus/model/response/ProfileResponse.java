/*
 * Logs the profile Data object and keeps nothing; the object must not be null, because it is
 * printed.
 */
package com.mivetix.iride.bus.model.response;

import com.mivetix.iride.helper.ConsoleLog;

import org.json.JSONObject;

public final class ProfileResponse {

    private String tag = "ProfileResponse";

    public ProfileResponse(JSONObject responseJSONObject) {
        ConsoleLog.wtf(tag, "prof_response=" + responseJSONObject.toString());
    }

}
