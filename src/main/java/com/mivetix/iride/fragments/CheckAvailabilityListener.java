/*
 * Receives the availability reply for a chosen map point and either prepares the new-ride screen
 * for it or tears the screen down. Success stores the payload globally, refreshes filters and the
 * filter bar, enables reservations, loads nearby cars and then moves the map. Error disables
 * reservations with the server message, marks the filter bar failed, clears cars and map, shows
 * the no-cars marker and cancels pending requests. Cancel shows a small wait label.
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
import com.mivetix.iride.helper.UiHelper;

import org.json.JSONObject;

final class CheckAvailabilityListener extends ResponseListener
{
  private NewRideMapListener fragment;
  /**
   * The point the check was made for; it is used both to load cars and to move the camera.
   */
  private LatLng location;

  CheckAvailabilityListener(final NewRideMapListener listener, final LatLng loc)
  {
    fragment = listener;
    location = loc;
  }

  @Override
  public final void onSuccess(final JSONObject payload)
  {
    UiHelper.breadcrumb("NewRideFragCheckAvail");
    AppGlobals.userPayload = payload;
    // Filters are recomputed from the fresh payload, and the result code they report drives the
    // filter bar.
    final int minTime = VehicleFilter.updateFilters(payload, "NRF237 2 ");
    fragment.fragment.updateFilterBar(minTime);
    // Reservations are enabled only after the filters have been refreshed.
    this.fragment.fragment.reservationControl.setControlEnabled(true);
    fragment.fragment.loadCarsNear(fragment.fragment.context, location);
    fragment.fragment.moveMapTo(location);

  }

  @Override
  public final void onError(final String msg)
  {
    ConsoleLog.wtf("New Ride Fragment", msg);
    fragment.fragment.reservationControl.disableWithMessage(msg);
    fragment.fragment.updateFilterBar(FilterUpdateResult.FAILED);
    // The car list and map are cleared together, so no entries or markers from the failed point
    // remain.
    fragment.fragment.nearbyCars.clear();
    fragment.fragment.rideMap.clear();
    fragment.fragment
        .showNoNearbyCarsMarker();

    // Each pending request is cancelled only if it exists, since any of them may never have been
    // started.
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
