package com.mivetix.iride.parser;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a Google directions answer into one list per route. Each list starts with
 * {"distance": text} and {"duration": text} of the route's first leg, for example "2.3 mi" and
 * "7 mins", followed by one {"lat", "lng"} entry per point of the route's path.
 */
public final class DirectionsJsonParser {

    public DirectionsJsonParser() {
    }

    /**
     * A route without legs, or a leg without distance, duration or steps, throws.
     */
    public static List<List<HashMap<String, String>>> parse(JSONObject directions) throws JSONException {
        // An empty "routes" array gives an empty list; a missing one throws JSONException.
        List<List<HashMap<String, String>>> routes = new ArrayList<List<HashMap<String, String>>>();
        JSONArray jsonRoutes = directions.getJSONArray("routes");
        for (int i = 0; i < jsonRoutes.length(); i++) {
            JSONObject route = jsonRoutes.getJSONObject(i);
            // Only the first leg gives the distance and duration, while routePoints joins the
            // points of every leg.
            JSONObject firstLeg = route.getJSONArray("legs").getJSONObject(0);
            List<HashMap<String, String>> path = new ArrayList<HashMap<String, String>>();
            HashMap<String, String> distance = new HashMap<String, String>();
            distance.put("distance", firstLeg.getJSONObject("distance").getString("text"));
            path.add(distance);
            HashMap<String, String> duration = new HashMap<String, String>();
            duration.put("duration", firstLeg.getJSONObject("duration").getString("text"));
            path.add(duration);
            // Path points start at index 2, after the distance and duration entries.
            for (LatLng point : routePoints(route)) {
                HashMap<String, String> entry = new HashMap<String, String>();
                entry.put("lat", Double.toString(point.latitude));
                entry.put("lng", Double.toString(point.longitude));
                path.add(entry);
            }
            routes.add(path);
        }
        return routes;
    }

    /**
     * The decoded step polylines of every leg of the route, joined in driving order.
     */
    public static List<LatLng> routePoints(JSONObject route) throws JSONException {
        List<LatLng> points = new ArrayList<LatLng>();
        JSONArray legs = route.getJSONArray("legs");
        for (int i = 0; i < legs.length(); i++) {
            JSONArray steps = legs.getJSONObject(i).getJSONArray("steps");
            for (int j = 0; j < steps.length(); j++) {
                points.addAll(decodePolyline(steps.getJSONObject(j).getJSONObject("polyline").getString("points")));
            }
        }
        return points;
    }

    /**
     * Decodes Google's encoded polyline format: each coordinate is the change from the previous
     * point in 1e-5 degrees, zigzag-encoded and written in 5-bit chunks offset by 63.
     */
    private static List<LatLng> decodePolyline(String encoded) {
        List<LatLng> points = new ArrayList<LatLng>();
        int index = 0;
        int latitude = 0;
        int longitude = 0;
        // Latitude and longitude alternate, and each pair makes one point. A string that ends
        // while a chunk still has the 0x20 bit set runs charAt past the end and throws.
        while (index < encoded.length()) {
            int shift = 0;
            int result = 0;
            int chunk;
            do {
                // Each character minus 63 is a 5-bit chunk, low bits first; a chunk with 0x20 set
                // means more chunks follow.
                chunk = encoded.charAt(index++) - 63;
                result |= (chunk & 0x1f) << shift;
                shift += 5;
            } while (chunk >= 0x20);
            // Zigzag: an odd result is negative. For example, result 5 gives ~2 = -3, and result 4
            // gives 2.
            latitude += (result & 1) != 0 ? ~(result >> 1) : (result >> 1);

            shift = 0;
            result = 0;
            do {
                chunk = encoded.charAt(index++) - 63;
                result |= (chunk & 0x1f) << shift;
                shift += 5;
            } while (chunk >= 0x20);
            longitude += (result & 1) != 0 ? ~(result >> 1) : (result >> 1);

            // The sums are in 1e-5 degrees, so 4075000 becomes 40.75.
            points.add(new LatLng(latitude / 1E5, longitude / 1E5));
        }
        return points;
    }

}
