// Stand-in for Google Play Services (not served on Maven Central): the map's UI switches. The
// map has no drawn controls, but it honours the scroll-gesture switch when the map view is
// dragged.
package com.google.android.gms.maps;

public final class UiSettings {

    boolean zoomControlsEnabled = true;
    boolean myLocationButtonEnabled = true;
    boolean scrollGesturesEnabled = true;
    boolean rotateGesturesEnabled = true;

    UiSettings() {
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }

    public void setScrollGesturesEnabled(boolean enabled) {
        scrollGesturesEnabled = enabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGesturesEnabled = enabled;
    }
}
