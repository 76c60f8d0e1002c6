package com.mivetix.iride.bus.model.response;

import org.json.JSONArray;

public final class FrequentAddressesResponse {

    /**
     * The array is ignored.
     */
    public FrequentAddressesResponse(JSONArray responseJSONArray) {}

}
