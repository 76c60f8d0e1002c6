// Stand-in for Google Play Services (not served on Maven Central): where the map camera looks,
// its target point and its zoom level. GoogleMap keeps one and replaces it on every move.
package com.google.android.gms.maps.model;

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

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CameraPosition)) {
            return false;
        }
        CameraPosition other = (CameraPosition) o;
        return target.equals(other.target) && Float.floatToIntBits(zoom) == Float.floatToIntBits(other.zoom);
    }

    @Override
    public int hashCode() {
        return 31 * target.hashCode() + Float.floatToIntBits(zoom);
    }

    @Override
    public String toString() {
        return "CameraPosition{target=" + target + ", zoom=" + zoom + "}";
    }
}
