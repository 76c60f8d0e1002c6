/*
 * Configures the map once it is ready and wires it into the fragment. The built-in location layer,
 * location button and zoom controls are turned off, and scrolling is turned off unless a feature
 * flag allows it. The fragment's camera listener and a load listener are attached, then a
 * LocationHelper is started and resumed. Finally the map is stored on the fragment and in the
 * static NewRideFragment.map.
 */
package com.mivetix.iride.fragments;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.UiSettings;
import com.mivetix.iride.config.FeatureFlags;

final class NewRideMapReadyCallback implements MapReadyCallback
{
  final NewRideFragment fragment;

  NewRideMapReadyCallback(final NewRideFragment nr)
  {
    fragment = nr;
  }

  @Override
  public final void onMapReady(final GoogleMap googleMap)
  {
    googleMap.setMyLocationEnabled(false);
    googleMap.setOnCameraChangeListener(fragment.cameraListener);
    googleMap.setOnMapLoadedCallback(new MapLoadedListener(this));
    final UiSettings mapSettings = googleMap.getUiSettings();
    mapSettings.setMyLocationButtonEnabled(false);
    mapSettings.setZoomControlsEnabled(false);

    if (!(FeatureFlags.isMapScrollingSelectionsAllowed(fragment.context)))
    {
      mapSettings.setScrollGesturesEnabled(false);
    }

    final LocationHelper helper = new LocationHelper(fragment, googleMap);
    helper.startLocationUpdates(fragment.context);
    helper.resumeLocationUpdates();
    // The helper and map are stored last; the recenter and location-button listeners check both
    // for null, so they do nothing until this point.
    fragment.locationHelper = helper;
    fragment.rideMap = googleMap;
    NewRideFragment.map = googleMap;
  }
}
