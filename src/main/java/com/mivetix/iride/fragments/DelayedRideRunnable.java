/*
 * Asks the server for availability at the last known device location and hands the answer to
 * DelayedRideResponseListener. If no location is stored yet, reading it throws a
 * NullPointerException, which is caught, and the fragment fetches cars at its default location
 * instead.
 */
package com.mivetix.iride.fragments;

import com.google.android.gms.maps.model.LatLng;
import com.mivetix.iride.api.TransportationJsonClient;
import com.mivetix.iride.helper.AppGlobals;

final class DelayedRideRunnable implements Runnable
{
  final NewRideFragment fragment;

  DelayedRideRunnable(final NewRideFragment nr)
  {
    fragment = nr;
  }

  @Override
  public final void run()
  {
    try
    {
      TransportationJsonClient.checkAvailability(fragment.context, "NRF1610",
          new LatLng(AppGlobals.lastLocation.getLatitude(),
              AppGlobals.lastLocation.getLongitude()),
          new DelayedRideResponseListener(this));
    }
    catch (final NullPointerException e)
    {
      e.printStackTrace();
      fragment.fetchCarsAtDefaultLocation();
    }
  }
}
