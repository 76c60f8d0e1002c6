// Stand-in for Google Play Services (not served on Maven Central): a line that GoogleMap.addPolyline
// put on the map. It keeps a copy of the points and width it was made from.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {

    private final List<LatLng> points;
    private final float width;

    /**
     * Made by GoogleMap.addPolyline.
     */
    public Polyline(PolylineOptions options) {
        this.points = new ArrayList<>(options.points);
        this.width = options.width;
    }

    @Override
    public String toString() {
        return "Polyline{" + points.size() + " points, width=" + width + "}";
    }
}
