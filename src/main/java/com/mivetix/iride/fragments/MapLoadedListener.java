/*
 * Map load callback that sets the fragment's pendingRefresh flag, reaching the fragment through
 * the map-ready callback that registered it, and logs the event.
 */
package com.mivetix.iride.fragments;

import com.google.android.gms.maps.GoogleMap;
import com.mivetix.iride.helper.ConsoleLog;

final class MapLoadedListener implements GoogleMap.OnMapLoadedCallback
{
  private NewRideMapReadyCallback mapCallback;

  MapLoadedListener(final NewRideMapReadyCallback callback)
  {
    mapCallback = callback;
  }

  @Override
  public final void onMapLoaded()
  {
    mapCallback.fragment.pendingRefresh = true;
    ConsoleLog.wtf("NewRideFragment", "onMapLoaded triggered");
  }
}
