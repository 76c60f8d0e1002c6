package com.mivetix.iride.fragments;

import com.mivetix.iride.api.ResponseListener;
import com.mivetix.iride.booking.VehicleFilter;
import com.mivetix.iride.helper.AppGlobals;
import com.mivetix.iride.helper.ConsoleLog;
import com.mivetix.iride.helper.UiHelper;

import org.json.JSONObject;

/**
 * Refreshes the cached payload and the vehicle filters after a ride update, then applies the
 * result code that comes back to the filter bar.
 */
final class RideUpdateCallback extends ResponseListener {
	private NewRideFragment fragment;

	RideUpdateCallback(NewRideFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(JSONObject response) {
		UiHelper.breadcrumb("NewRide1650");
		AppGlobals.userPayload = response;
		// The second argument is passed through as a tag for this call site.
		int timeInMarker = VehicleFilter.updateFilters(response, "NRF1652 2 ");
		fragment.updateFilterBar(timeInMarker);		
	}
	
	@Override
	public void onError(String error) {		
		ConsoleLog.wtf("New Ride Fragment", error);		
	}
}
