/*
 * Reads Minutes from the hours Data object and keeps nothing; a missing or non-numeric value
 * throws a JSONException, which is printed.
 */
package com.mivetix.iride.bus.model.response;

import org.json.JSONException;
import org.json.JSONObject;

public final class HoursResponse {

    public HoursResponse(JSONObject responseJSONObject) {
        try {

            int minutes = responseJSONObject.getInt("Minutes");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }
}
