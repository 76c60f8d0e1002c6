/*
 * Builds one GET request to the directions JSON endpoint from the two addresses' coordinates and
 * runs it on the HttpRequester it is given. The callback supplies the response handler. The
 * constructor sets the fields, and execute reads them each time it runs.
 */
package com.mivetix.iride.api.route;

import android.location.Address;

import com.loopj.android.http.RequestParams;
import com.mivetix.iride.net.http.ApiCallback;
import com.mivetix.iride.net.http.HttpRequester;
import com.mivetix.iride.net.http.RequestAction;
import com.mivetix.iride.net.http.RequestHandle;

/**
 * Asks the directions service for the driving routes from one address to another; the answer goes
 * to callback.
 */
final class DirectionsAction implements RequestAction {

    private Address origin, destination;
    private ApiCallback callback;

    DirectionsAction(Address origin, Address destination, ApiCallback callback) {
        this.origin = origin;
        this.destination = destination;
        this.callback = callback;
    }

    @Override
    public final RequestHandle execute(HttpRequester client) {
        RequestParams parameters = new RequestParams();
        // Each point is sent as "latitude,longitude" using Java's double-to-string conversion, so
        // a point at 40.7 and -74.0 is sent as "40.7,-74.0".
        parameters.put("origin", origin.getLatitude() + "," + origin.getLongitude());
        parameters.put("destination", destination.getLatitude() + "," + destination.getLongitude());
        parameters.put("sensor", "false");

        return client.getWithParams(
                "https://maps.googleapis.com/maps/api/directions/json"
                , parameters
                , callback.toResponseHandler());
    }

}
