/*
 * Opens AddressActivity to choose a pickup and passes a starting point as latitude and longitude
 * extras. The device location from the map is preferred; if the map has none, the camera target is
 * sent instead. If the map is not ready yet, no coordinates are sent at all.
 */
package com.mivetix.iride.fragments;

import android.content.Intent;
import android.location.Location;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.mivetix.iride.activities.AddressActivity;

final class PickAddressClickListener implements View.OnClickListener
{
  private NewRideFragment fragment;

  PickAddressClickListener(final NewRideFragment nr)
  {
    fragment = nr;
  }

  @Override
  public final void onClick(final View v)
  {
    final Intent intent = new Intent(fragment.context, AddressActivity.class);

    if (fragment.rideMap != null)
    {
      // The my-location layer is switched on here so that getMyLocation can report a position,
      // which can still be null right after enabling.
      fragment.rideMap.setMyLocationEnabled(true);
      final Location myLocation = fragment.rideMap.getMyLocation();

      if (myLocation != null)
      {
        intent.putExtra("latitude", myLocation.getLatitude());
        intent.putExtra("longitude", myLocation.getLongitude());
      }
      else
      {
        final LatLng mapCenter = fragment.rideMap.getCameraPosition().target;
        intent.putExtra("latitude", mapCenter.latitude);
        intent.putExtra("longitude", mapCenter.longitude);
      }
    }

    fragment.startActivity(intent);
  }
}
