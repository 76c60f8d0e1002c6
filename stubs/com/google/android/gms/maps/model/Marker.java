// Stand-in for Google Play Services (not served on Maven Central): a marker on a GoogleMap. It
// starts from its MarkerOptions and keeps its own position and rotation; remove() takes it off
// the map and showInfoWindow() asks the map to show its info window.
package com.google.android.gms.maps.model;

import java.util.function.Consumer;

public final class Marker {

    private final Consumer<Marker> onRemove;
    private final Consumer<Marker> onShowInfoWindow;
    private LatLng position;
    private final String snippet;
    private float rotation;
    private boolean removed;

    /**
     * Made by GoogleMap.addMarker, which passes what remove() and showInfoWindow() do on the map.
     */
    public Marker(MarkerOptions options, Consumer<Marker> onRemove, Consumer<Marker> onShowInfoWindow) {
        if (options.position == null) {
            throw new IllegalArgumentException("latlng cannot be null - a position is required.");
        }
        // This stub drops the title, icon and flatness from the options; the Maps API's Marker
        // keeps them and gives them back through getTitle and isFlat.
        this.position = options.position;
        this.snippet = options.snippet;
        this.onRemove = onRemove;
        this.onShowInfoWindow = onShowInfoWindow;
    }

    public void remove() {
        if (!removed) {
            removed = true;
            onRemove.accept(this);
        }
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        if (position == null) {
            throw new IllegalArgumentException("latlng cannot be null - a position is required.");
        }
        this.position = position;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public void showInfoWindow() {
        if (!removed) {
            onShowInfoWindow.accept(this);
        }
    }

    @Override
    public String toString() {
        return "Marker{position=" + position + ", rotation=" + rotation + (removed ? ", removed" : "") + "}";
    }
}
