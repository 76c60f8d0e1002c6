/*
 * Turns a directions answer into a mileage and minutes estimate for a RouteEstimateListener.
 * Request failures and the raw response text go straight through to the listener. onSuccess calls
 * exactly one listener method: onFailure when the status is not OK or parsing throws, and
 * otherwise onEstimate.
 */
package com.mivetix.iride.api.route;

import com.mivetix.iride.net.http.ApiCallback;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Sums the legs of the first route into miles and minutes; any status other than "OK" is reported
 * as a failure carrying that status.
 */
final class RouteEstimateCallback extends ApiCallback {

    private RouteEstimateListener listener;

    RouteEstimateCallback(RouteEstimateListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onSuccess(JSONObject data) {
        double meters = 0;
        double seconds = 0;
        try {
            String status = data.getString("status");
            if (!status.equals("OK")) {
                listener.onFailure(status);
                return;
            }
            // Only routes[0] is read. An empty routes array throws here, so the listener gets
            // onFailure with the JSON error message.
            JSONArray legs = data.getJSONArray("routes").getJSONObject(0).getJSONArray("legs");
            for (int i = 0; i < legs.length(); i++) {
                // For example, legs of 8000 m and 4093 m with 600 s and 300 s add up to 12093 m
                // and 900 s, which are reported as about 7.51 miles and 15 minutes.
                meters += legs.getJSONObject(i).getJSONObject("distance").getDouble("value");
                seconds += legs.getJSONObject(i).getJSONObject("duration").getDouble("value");
            }
        } catch (Exception e) {
            listener.onFailure(e.getMessage());
            return;
        }
        // 1000 meters = 1 km = 0.621371192237334 miles
        listener.onEstimate(0.621371192237334 * (meters / 1000.0), seconds / 60.0);
    }

    @Override
    public final void onFailure(String errorMessage) {
        listener.onFailure(errorMessage);
    }

    @Override
    public final void onRawResponse(String response) {
        listener.onResponse(response);
    }

}
