package com.mivetix.iride.api;

import org.json.JSONObject;

import com.mivetix.iride.booking.VehicleFilter;
import com.mivetix.iride.helper.AppGlobals;

/**
 * Stores the availability response globally and refreshes the vehicle filters from it.
 */
final class NearbyCarsAvailabilityHandler extends ResponseListener
{
  /**
   * A blank response leaves userPayload and the filters as they were.
   */
  @Override
  public final void onBlankResponse(String response)
  {
    super.onBlankResponse(response);
  }

  @Override
  public final void onSuccess(JSONObject response)
  {
    super.onSuccess(response);
    // Replaces any earlier payload; later readers see only the newest response.
    AppGlobals.userPayload = response;
    // The filters read the same object that was just stored as userPayload.
    VehicleFilter.updateFilters(response, "TJSC386");
  }
}
