/*
 * Paired with one point, it handles the server's answer for that point. Success stores the payload
 * in AppGlobals and enables reservations after the filter bar update. Error and cancel match
 * CheckAvailabilityListener: error disables reservations with the message, marks the filter bar
 * failed, clears cars and map, shows the no-cars marker and cancels outstanding requests, and
 * cancel shows a wait label.
 */
package com.mivetix.iride.fragments;

import android.util.TypedValue;

import com.google.android.gms.maps.model.LatLng;
import com.mivetix.allstate.R;
import com.mivetix.iride.api.ResponseListener;
import com.mivetix.iride.booking.FilterUpdateResult;
import com.mivetix.iride.booking.VehicleFilter;
import com.mivetix.iride.helper.AppGlobals;
import com.mivetix.iride.helper.ConsoleLog;

import org.json.JSONObject;

/**
 * Network listener that, once the map target is confirmed, refreshes vehicle filters and the filter
 * bar, then moves the camera and loads nearby cars.
 */
final class MoveMapResponseListener extends ResponseListener
{
  private NewRideMapListener fragment;
  /**
   * The point the request was made for; it is the camera target and the centre for the car search.
   */
  private LatLng location;

  MoveMapResponseListener(final NewRideMapListener listener, final LatLng loc)
  {
    fragment = listener;
    location = loc;
  }

  @Override
  public final void onSuccess(final JSONObject payload)
  {
    AppGlobals.userPayload = payload;
    // The returned result code drives the filter bar. The string argument is only a trace tag.
    final int minTime = VehicleFilter.updateFilters(payload, "NRF193");
    fragment.fragment.updateFilterBar(minTime);
    this.fragment.fragment.reservationControl.setControlEnabled(true);

    // Unlike CheckAvailabilityListener, the camera moves before the cars are loaded.
    fragment.fragment.moveMapTo(location);
    fragment.fragment.loadCarsNear(fragment.fragment.context, location);
    ConsoleLog.wtf("New Ride Fragment", "177 moving map to " + location.toString());
  }

  @Override
  public final void onError(final String msg)
  {
    fragment.fragment.reservationControl.disableWithMessage(msg);
    // The FAILED result code takes the place of the value updateFilters would return, so the
    // filter bar gets a failure code through the same call.
    fragment.fragment.updateFilterBar(FilterUpdateResult.FAILED);
    fragment.fragment.nearbyCars.clear();
    fragment.fragment.rideMap.clear();
    fragment.fragment
        .showNoNearbyCarsMarker();

    // Each request is cancelled only if it exists, since any of them may never have been started.
    if (fragment.fragment.nearbyCarsRequest != null)
    {
      fragment.fragment.nearbyCarsRequest.cancel();
    }

    if (fragment.fragment.pickupRequest != null)
    {
      fragment.fragment.pickupRequest.cancel();
    }

    if (fragment.pickupMarker != null)
    {
      fragment.pickupMarker.cancel();
    }
  }

  @Override
  public final void onCancel()
  {
    // The base cancel handling runs first, then the nearest-car time shows the wait text at 8 dp.
    super.onCancel();
    fragment.fragment.nearestCarTimeText.setText(R.string.wait);
    fragment.fragment.nearestCarTimeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8F);
  }
}
