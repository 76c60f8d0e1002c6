package com.mivetix.iride.api.service;

import com.google.android.gms.maps.model.PolylineOptions;

/**
 * Receives the drawn path of RouteService.fetchRoute.
 */
public interface RouteListener {

    /**
     * Called with the route's path, ready to add to a map.
     */
    void onRoute(PolylineOptions polylineOptions);

    /**
     * Called when the request failed or the directions gave no route.
     */
    void onRouteFailed();
}
