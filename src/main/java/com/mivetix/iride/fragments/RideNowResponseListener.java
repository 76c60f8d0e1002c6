package com.mivetix.iride.fragments;

import com.mivetix.iride.api.ResponseListener;
import com.mivetix.iride.booking.VehicleFilter;
import com.mivetix.iride.helper.AppGlobals;
import com.mivetix.iride.helper.ConsoleLog;
import com.mivetix.iride.helper.UiHelper;

import org.json.JSONObject;

/**
 * Availability result for the ride-now flow: it refreshes filters and the filter bar.
 */
final class RideNowResponseListener extends ResponseListener
{
  private RideNowCheckCallback owner;

  RideNowResponseListener(final RideNowCheckCallback callback)
  {
    owner = callback;
  }

  @Override
  public final void onSuccess(final JSONObject payload)
  {
    UiHelper.breadcrumb("NewRideOCV5");
    // The shared payload is overwritten with this newer response.
    AppGlobals.userPayload = payload;
    final int minTime = VehicleFilter.updateFilters(payload, "NRF1330 2 ");
    this.owner.owner.fragment.updateFilterBar(minTime);
  }

  @Override
  public final void onError(final String msg)
  {
    // Errors are only logged, so the filter bar keeps its earlier state.
    ConsoleLog.wtf("New Ride Fragment", msg);
  }
}
