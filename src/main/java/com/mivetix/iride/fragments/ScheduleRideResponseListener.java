/*
 * On success the payload is stored in AppGlobals and the value returned by the refreshed filters
 * is passed to the fragment's filter bar; errors are dropped without logging or any change on
 * screen.
 */
package com.mivetix.iride.fragments;

import com.mivetix.iride.api.ResponseListener;
import com.mivetix.iride.booking.VehicleFilter;
import com.mivetix.iride.helper.AppGlobals;
import com.mivetix.iride.helper.UiHelper;

import org.json.JSONObject;

/**
 * Availability result for the schedule flow: it updates filters and the filter bar only.
 */
final class ScheduleRideResponseListener extends ResponseListener
{
  /**
   * Click listener whose fragment receives the filter bar update.
   */
  private ScheduleRideClickListener owner;

  ScheduleRideResponseListener(final ScheduleRideClickListener listener)
  {
    owner = listener;
  }

  @Override
  public final void onSuccess(final JSONObject payload)
  {
    UiHelper.breadcrumb("NewRideOCV4");
    AppGlobals.userPayload = payload;
    final int minTime = VehicleFilter.updateFilters(payload, "NRF1214 2 ");
    this.owner.fragment.updateFilterBar(minTime);
  }

  @Override
  public final void onError(final String msg)
  {}
}
