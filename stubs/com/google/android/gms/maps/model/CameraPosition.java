// Stand-in for Google Play Services (not served on Maven Central): where the map camera looks,
// its target point and its zoom level. GoogleMap keeps one and replaces it on every move.
package com.google.android.gms.maps.model;

/**
 * No value equals, unlike Google Maps.
 */
public final class CameraPosition {

    public final LatLng target;
    public final float zoom;

    private CameraPosition(LatLng target, float zoom) {
        if (target == null) {
            throw new NullPointerException("camera target must not be null");
        }
        this.target = target;
        this.zoom = zoom;
    }

    public static CameraPosition fromLatLngZoom(LatLng target, float zoom) {
        return new CameraPosition(target, zoom);
    }
}
