package com.mivetix.iride.api;

import org.json.JSONObject;

import com.mivetix.iride.booking.VehicleFilter;
import com.mivetix.iride.helper.AppGlobals;
import com.mivetix.iride.helper.UiHelper;

/**
 * Like NearbyCarsAvailabilityHandler, but ignores errors and only logs before storing the payload.
 */
final class PayloadResponseHandler extends ResponseListener
{
  @Override
  public final void onError(String error)
  {
  }

  @Override
  public final void onSuccess(JSONObject response)
  {
    UiHelper.breadcrumb("ResPayload1");
    // Overwrites the global payload on every success.
    AppGlobals.userPayload = response;
    VehicleFilter.updateFilters(response, "TJSC546");
  }
}
