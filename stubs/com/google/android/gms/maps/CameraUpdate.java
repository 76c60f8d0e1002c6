// Stand-in for Google Play Services (not served on Maven Central): a change of the camera, made
// by CameraUpdateFactory. GoogleMap.moveCamera/animateCamera apply it to the current camera
// position and the map's size in pixels.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {

    interface Change {
        CameraPosition apply(CameraPosition current, int mapWidth, int mapHeight);
    }

    final Change change;

    CameraUpdate(Change change) {
        this.change = change;
    }
}
