/*
 * Turns a directions answer into PolylineOptions for a RouteListener. The points come from
 * DirectionsJsonParser and the line width is the one given to the constructor. Every answer or
 * request failure ends in exactly one call, either onRoute or onRouteFailed.
 */
package com.mivetix.iride.api.route;

import com.google.android.gms.maps.model.PolylineOptions;
import com.mivetix.iride.api.service.RouteListener;
import com.mivetix.iride.net.http.ApiCallback;
import com.mivetix.iride.parser.DirectionsJsonParser;

import org.json.JSONObject;

/**
 * Turns the first route's step polylines into one line; a status other than "OK", an unreadable
 * answer or a failed request all end in onRouteFailed.
 */
final class RoutePathCallback extends ApiCallback {

    private int widthPx;
    private RouteListener listener;

    RoutePathCallback(int widthPx, RouteListener listener) {
        this.widthPx = widthPx;
        this.listener = listener;
    }

    @Override
    public final void onSuccess(JSONObject data) {
        // path stays null unless the status is OK and parsing succeeds, so the null check below
        // chooses between onRoute and onRouteFailed. Parse exceptions are only printed.
        PolylineOptions path = null;
        try {
            if (data.getString("status").equals("OK")) {
                JSONObject route = data.getJSONArray("routes").getJSONObject(0);
                path = new PolylineOptions().addAll(DirectionsJsonParser.routePoints(route)).width(widthPx);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (path != null) {
            listener.onRoute(path);
        } else {
            listener.onRouteFailed();
        }
    }

    @Override
    public final void onFailure(String errorMessage) {
        listener.onRouteFailed();
    }

}
