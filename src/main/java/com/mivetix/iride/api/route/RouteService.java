package com.mivetix.iride.api.route;

import android.location.Address;

import com.mivetix.iride.api.service.RouteListener;
import com.mivetix.iride.net.http.RequestHandle;
import com.mivetix.iride.net.http.RequestPool;

/**
 * Entry point for driving routes between two addresses, read from the Google directions service.
 * The returned handle can cancel the request or be polled for completion.
 */
public final class RouteService {

    /**
     * Reports the first route's length in miles and driving time in minutes.
     */
    public static RequestHandle estimateRoute(Address origin, Address destination, RouteEstimateListener listener) {
        // Both methods send the same DirectionsAction; only the callback decides what is reported.
        return RequestPool.execute(new DirectionsAction(origin, destination, new RouteEstimateCallback(listener)));
    }

    /**
     * Reports the first route's path as a line widthPx pixels wide.
     */
    public static RequestHandle fetchRoute(Address origin, Address destination, int widthPx, RouteListener listener) {
        // Unlike estimateRoute, this path passes no raw response text to the listener.
        return RequestPool.execute(new DirectionsAction(origin, destination, new RoutePathCallback(widthPx, listener)));
    }

}
