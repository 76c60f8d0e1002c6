package com.mivetix.iride.fragments;

import com.mivetix.iride.api.ResponseListener;
import com.mivetix.iride.booking.VehicleFilter;
import com.mivetix.iride.helper.AppGlobals;
import com.mivetix.iride.helper.ConsoleLog;
import com.mivetix.iride.helper.UiHelper;

import org.json.JSONObject;

/**
 * Availability result for the delayed check: it updates filters and the filter bar.
 */
final class DelayedRideResponseListener extends ResponseListener
{
  private DelayedRideRunnable owner;

  DelayedRideResponseListener(final DelayedRideRunnable runnable)
  {
    owner = runnable;
  }

  @Override
  public final void onSuccess(final JSONObject payload)
  {
    UiHelper.breadcrumb("NewRide1615");
    // The shared payload is replaced before filters are derived from it.
    AppGlobals.userPayload = payload;
    final int minTime = VehicleFilter.updateFilters(payload, "NRF1620 2 ");
    this.owner.fragment.updateFilterBar(minTime);
  }

  @Override
  public final void onError(final String msg)
  {
    // On error the filter bar is left as it is.
    ConsoleLog.wtf("New Ride Fragment", msg);
  }
}
