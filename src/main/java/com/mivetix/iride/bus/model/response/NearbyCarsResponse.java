/*
 * Bus event for nearby cars; the given array is not read.
 */
package com.mivetix.iride.bus.model.response;

import org.json.JSONArray;

public final class NearbyCarsResponse {

    public NearbyCarsResponse(JSONArray responseJSONArray) {}

}
