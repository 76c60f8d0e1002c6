package com.mivetix.iride.api.route;

/**
 * Receives the driving estimate of RouteService.estimateRoute.
 */
public interface RouteEstimateListener {

    /**
     * Called with the route's length in miles and its driving time in minutes.
     */
    void onEstimate(double miles, double minutes);

    /**
     * Called when the request failed or the directions gave no route.
     */
    void onFailure(String errorMessage);

    /**
     * Called with the raw text of a successful HTTP answer.
     */
    void onResponse(String response);
}
