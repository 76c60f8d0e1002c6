package com.mivetix.iride.fragments;

import com.mivetix.iride.api.ResponseListener;
import com.mivetix.iride.booking.VehicleFilter;
import com.mivetix.iride.helper.AppGlobals;
import com.mivetix.iride.helper.ConsoleLog;
import com.mivetix.iride.helper.UiHelper;

import org.json.JSONObject;

/**
 * Success path of the availability check: it caches the payload, updates the filters and applies
 * the result code to the parent's fragment.
 */
final class RideStatusCallback extends ResponseListener {
	private RideStatusRunnable parent;

	RideStatusCallback(RideStatusRunnable parent) {
		this.parent = parent;
	}

	@Override
	public void onSuccess(JSONObject response) {
		UiHelper.breadcrumb("NewRide1674");
		AppGlobals.userPayload = response;
		int timeInMarker = VehicleFilter.updateFilters(response, "NRF1677 2 ");
		parent.fragment.updateFilterBar(timeInMarker);
	}
	
	@Override
	public void onError(String error) {
		ConsoleLog.wtf("New Ride Fragment", error);		
	}
}
