/*
 * Receives the GoogleMap once MapFragment has a non-null one.
 */
package com.mivetix.iride.fragments;

public interface MapReadyCallback {
    void onMapReady(com.google.android.gms.maps.GoogleMap map);
}
