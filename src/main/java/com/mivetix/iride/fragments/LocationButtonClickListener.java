package com.mivetix.iride.fragments;

import android.view.View;

/**
 * Same as RecenterClickListener: it recenters the map on the current location.
 */
final class LocationButtonClickListener implements View.OnClickListener
{
  private NewRideFragment fragment;

  LocationButtonClickListener(final NewRideFragment nr)
  {
    fragment = nr;
  }

  @Override
  public final void onClick(final View button)
  {
    // Does nothing until onMapReady has set both the map and the location helper.
    if ((fragment.rideMap != null) && (fragment.locationHelper != null))
    {
      // Both fields are read at tap time, so a listener attached before the map is ready works
      // once it is.
      fragment.locationHelper.centerOnCurrentLocation(fragment.context);
    }
  }
}
