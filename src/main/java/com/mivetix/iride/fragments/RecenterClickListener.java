/*
 * Click handler that centers the map on the current location; it does nothing until the map-ready
 * callback has set both the map and its location helper.
 */
package com.mivetix.iride.fragments;

import android.view.View;

final class RecenterClickListener implements View.OnClickListener
{
  private NewRideFragment fragment;

  RecenterClickListener(final NewRideFragment nr)
  {
    fragment = nr;
  }

  @Override
  public final void onClick(final View v)
  {
    if ((fragment.rideMap != null) && (fragment.locationHelper != null))
    {
      fragment.locationHelper.centerOnCurrentLocation(fragment.context);
    }
  }
}
