// Part of the stand-in for the Google geocoding and directions web services (see StandInServer).
package com.ridehub.standin;

import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Distances, polylines and the two Google map web services of the stand-in (geocoding and directions),
 * answered from the known places of {@link State}, in the JSON shapes Google uses.
 */
final class Geo {
    /** Road distance = straight line x this detour factor (used by directions, fares and ETAs alike). */
    static final double ROAD_FACTOR = 1.3;
    /** No road leads farther, e.g. across the ocean: Directions answers ZERO_RESULTS, as Google does. */
    static final double MAX_ROUTE_MILES = 4000;

    /** A named point: airport (with a radius), landmark or city centre. */
    static final class Place {
        final String name, street, city, state, zip, code;
        final double lat, lng, radiusKm;
        final boolean airport;

        Place(String name, String street, String city, String state, String zip, double lat, double lng,
                double radiusKm, boolean airport, String code) {
            this.name = name; this.street = street; this.city = city; this.state = state; this.zip = zip;
            this.lat = lat; this.lng = lng; this.radiusKm = radiusKm; this.airport = airport; this.code = code;
        }

        String formatted() {
            return (street.isEmpty() ? "" : street + ", ") + city + ", " + state + " " + zip + ", USA";
        }
    }

    private Geo() {
    }

    static double km(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 6371.0088 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    static double miles(double lat1, double lng1, double lat2, double lng2) {
        return km(lat1, lng1, lat2, lng2) / 1.609344;
    }

    static double roadMiles(double lat1, double lng1, double lat2, double lng2) {
        return miles(lat1, lng1, lat2, lng2) * ROAD_FACTOR;
    }

    static double bearing(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2), dl = Math.toRadians(lng2 - lng1);
        double y = Math.sin(dl) * Math.cos(p2);
        double x = Math.cos(p1) * Math.sin(p2) - Math.sin(p1) * Math.cos(p2) * Math.cos(dl);
        return (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
    }

    /** Google's encoded polyline algorithm (5 decimals). */
    static String encodePolyline(double[]... points) {
        StringBuilder out = new StringBuilder();
        long prevLat = 0, prevLng = 0;
        for (double[] p : points) {
            long lat = Math.round(p[0] * 1e5), lng = Math.round(p[1] * 1e5);
            encodeValue(lat - prevLat, out);
            encodeValue(lng - prevLng, out);
            prevLat = lat;
            prevLng = lng;
        }
        return out.toString();
    }

    private static void encodeValue(long v, StringBuilder out) {
        v = v < 0 ? ~(v << 1) : v << 1;
        while (v >= 0x20) {
            out.append((char) ((0x20 | (v & 0x1f)) + 63));
            v >>= 5;
        }
        out.append((char) (v + 63));
    }

    /** "40.7,-73.9" (also with spaces); null when it is not a coordinate pair. */
    static double[] parseLatLng(String s) {
        if (s == null) {
            return null;
        }
        String[] parts = s.trim().split("\\s*,\\s*");
        if (parts.length != 2) {
            return null;
        }
        try {
            return new double[] {Double.parseDouble(parts[0]), Double.parseDouble(parts[1])};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static Place airportAt(List<Place> places, double lat, double lng) {
        for (Place p : places) {
            if (p.airport && km(lat, lng, p.lat, p.lng) <= p.radiusKm) {
                return p;
            }
        }
        return null;
    }

    /** The nearest city centre of the known places (radius 0, not an airport). */
    static Place nearestCity(List<Place> places, double lat, double lng) {
        Place best = null;
        for (Place p : places) {
            if (p.code.equals("CITY") && (best == null || km(lat, lng, p.lat, p.lng) < km(lat, lng, best.lat, best.lng))) {
                best = p;
            }
        }
        return best;
    }

    /** A street-like address computed from the point: house number from the longitude, street from the latitude. */
    static Place streetAddress(List<Place> places, double lat, double lng) {
        Place city = nearestCity(places, lat, lng);
        // Reverse geocoding here makes up the house number and street from the coordinate digits
        // rather than looking up a real address as Google does; for example, longitude -73.9 gives
        // 7390000 % 450 = 100, so house number 300.
        int number = 100 + 2 * (int) (Math.abs(Math.round(lng * 100000)) % 450);
        int street = 1 + (int) (Math.abs(Math.round(lat * 2000)) % 120);
        String side = lng < city.lng ? "West" : "East";
        String suffix = (street % 100 >= 11 && street % 100 <= 13) ? "th"
                : new String[] {"th", "st", "nd", "rd", "th", "th", "th", "th", "th", "th"}[street % 10];
        String zip = city.zip.substring(0, 3) + String.format(Locale.US, "%02d", (street * 7 + number) % 100);
        return new Place("", number + " " + side + " " + street + suffix + " Street", city.city, city.state, zip,
                lat, lng, 0, false, "STREET");
    }

    static JSONObject result(Place p, String... types) throws JSONException {
        JSONArray components = new JSONArray();
        if (!p.street.isEmpty() && !p.airport) {
            int space = p.street.indexOf(' ');
            if (space > 0 && Character.isDigit(p.street.charAt(0))) {
                components.put(component(p.street.substring(0, space), p.street.substring(0, space), "street_number"));
                components.put(component(p.street.substring(space + 1), p.street.substring(space + 1), "route"));
            } else {
                components.put(component(p.street, p.street, "route"));
            }
        }
        if (!p.name.isEmpty()) {
            components.put(component(p.name, p.airport ? p.code : p.name, p.airport ? "airport" : "point_of_interest"));
        }
        components.put(component(p.city, p.city, "locality", "political"));
        // Any state other than NY is given the long name New Jersey, while Google gives each state
        // its own name.
        components.put(component(p.state.equals("NY") ? "New York" : "New Jersey", p.state, "administrative_area_level_1", "political"));
        components.put(component("United States", "US", "country", "political"));
        components.put(component(p.zip, p.zip, "postal_code"));
        JSONObject location = new JSONObject().put("lat", p.lat).put("lng", p.lng);
        // Every result is marked ROOFTOP whatever its kind, while Google grades location_type by
        // how precise the match is.
        return new JSONObject()
                .put("formatted_address", (p.name.isEmpty() ? "" : p.name + ", ") + p.formatted())
                .put("address_components", components)
                .put("geometry", new JSONObject().put("location", location).put("location_type", "ROOFTOP"))
                .put("place_id", "standin-" + Math.round(p.lat * 1e5) + "-" + Math.round(p.lng * 1e5))
                .put("types", new JSONArray(List.of(types)));
    }

    private static JSONObject component(String longName, String shortName, String... types) throws JSONException {
        return new JSONObject().put("long_name", longName).put("short_name", shortName).put("types", new JSONArray(List.of(types)));
    }

    /** GET /maps/api/geocode/json with latlng= (reverse) or address= (search among the known places). */
    static JSONObject geocode(List<Place> places, String latlng, String address) throws JSONException {
        JSONArray results = new JSONArray();
        if (latlng != null) {
            double[] p = parseLatLng(latlng);
            if (p == null) {
                return new JSONObject().put("status", "INVALID_REQUEST").put("results", results);
            }
            Place airport = airportAt(places, p[0], p[1]);
            if (airport != null) {
                results.put(result(airport, "airport", "establishment", "point_of_interest"));
            }
            results.put(result(streetAddress(places, p[0], p[1]), "street_address"));
        } else if (address != null && !address.isBlank()) {
            String q = address.toLowerCase(Locale.US).trim();
            double[] p = parseLatLng(address);
            if (p != null) {
                return geocode(places, address, null);
            }
            // Address search only matches the known places, by substring or by all words, and
            // skips city centres, unlike Google's search over all addresses.
            for (Place place : places) {
                String hay = (place.name + " " + place.code + " " + place.formatted()).toLowerCase(Locale.US);
                if (!place.code.equals("CITY") && (hay.contains(q) || matchesAllWords(hay, q))) {
                    results.put(place.airport ? result(place, "airport", "establishment", "point_of_interest")
                            : result(place, "point_of_interest", "establishment"));
                }
            }
        } else {
            return new JSONObject().put("status", "INVALID_REQUEST").put("results", results);
        }
        return new JSONObject().put("status", results.length() > 0 ? "OK" : "ZERO_RESULTS").put("results", results);
    }

    private static boolean matchesAllWords(String hay, String query) {
        for (String word : query.split("[\\s,]+")) {
            if (!word.isEmpty() && !hay.contains(word)) {
                return false;
            }
        }
        return true;
    }

    /** A point from "lat,lng" or from a place search; null when neither works. */
    static Place resolve(List<Place> places, String s) throws JSONException {
        double[] p = parseLatLng(s);
        if (p != null) {
            Place airport = airportAt(places, p[0], p[1]);
            return airport != null ? airport : streetAddress(places, p[0], p[1]);
        }
        JSONObject found = geocode(places, null, s);
        if (found.getJSONArray("results").length() == 0) {
            return null;
        }
        JSONObject loc = found.getJSONArray("results").getJSONObject(0).getJSONObject("geometry").getJSONObject("location");
        for (Place place : places) {
            if (place.lat == loc.getDouble("lat") && place.lng == loc.getDouble("lng")) {
                return place;
            }
        }
        return null;
    }

    /** GET /maps/api/directions/json: one straight-line leg; distance x ROAD_FACTOR, duration at mph; ZERO_RESULTS past MAX_ROUTE_MILES. */
    static JSONObject directions(List<Place> places, String origin, String destination, double mph) throws JSONException {
        Place from = origin == null ? null : resolve(places, origin);
        Place to = destination == null ? null : resolve(places, destination);
        if (from == null || to == null) {
            return new JSONObject().put("status", origin == null || destination == null ? "INVALID_REQUEST" : "NOT_FOUND")
                    .put("routes", new JSONArray());
        }
        double miles = roadMiles(from.lat, from.lng, to.lat, to.lng);
        if (miles > MAX_ROUTE_MILES) {
            return new JSONObject().put("status", "ZERO_RESULTS").put("routes", new JSONArray());
        }
        long meters = Math.round(miles * 1609.344);
        long seconds = Math.round(miles / mph * 3600);
        long mins = Math.max(1, Math.round(seconds / 60.0));
        JSONObject distance = new JSONObject().put("text", String.format(Locale.US, "%.1f mi", miles)).put("value", meters);
        JSONObject duration = new JSONObject().put("text", mins + (mins == 1 ? " min" : " mins")).put("value", seconds);
        JSONObject start = new JSONObject().put("lat", from.lat).put("lng", from.lng);
        JSONObject end = new JSONObject().put("lat", to.lat).put("lng", to.lng);
        String line = encodePolyline(new double[] {from.lat, from.lng}, new double[] {to.lat, to.lng});
        JSONObject step = new JSONObject().put("distance", distance).put("duration", duration)
                .put("start_location", start).put("end_location", end).put("travel_mode", "DRIVING")
                .put("html_instructions", "Head to " + to.formatted())
                .put("polyline", new JSONObject().put("points", line));
        JSONObject leg = new JSONObject().put("distance", distance).put("duration", duration)
                .put("start_address", (from.name.isEmpty() ? "" : from.name + ", ") + from.formatted())
                .put("end_address", (to.name.isEmpty() ? "" : to.name + ", ") + to.formatted())
                .put("start_location", start).put("end_location", end)
                .put("steps", new JSONArray().put(step));
        JSONObject bounds = new JSONObject()
                .put("northeast", new JSONObject().put("lat", Math.max(from.lat, to.lat)).put("lng", Math.max(from.lng, to.lng)))
                .put("southwest", new JSONObject().put("lat", Math.min(from.lat, to.lat)).put("lng", Math.min(from.lng, to.lng)));
        JSONObject route = new JSONObject().put("summary", "Straight line").put("bounds", bounds)
                .put("legs", new JSONArray().put(leg))
                .put("overview_polyline", new JSONObject().put("points", line))
                .put("warnings", new JSONArray()).put("waypoint_order", new JSONArray());
        // geocoded_waypoints is left empty, while Google gives one entry for each waypoint, origin
        // and destination included.
        return new JSONObject().put("status", "OK").put("routes", new JSONArray().put(route))
                .put("geocoded_waypoints", new JSONArray());
    }
}
