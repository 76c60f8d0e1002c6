/*
 * Handles the user payload response for a new ride. On success it stores the payload globally. If
 * no filter label is set yet, or the first service's type differs from it, the callback rebuilds
 * the car list adapter for that service's vehicle types, shows the list and selects the first
 * vehicle type. On error it hides the list and the selection panel and cancels any pending pickup
 * request.
 */
package com.mivetix.iride.fragments;

import android.view.View;

import com.mivetix.iride.adapters.CarItemAdapter;
import com.mivetix.iride.api.ResponseListener;
import com.mivetix.iride.helper.AppGlobals;
import com.mivetix.iride.helper.ConsoleLog;
import com.mivetix.iride.helper.UiHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class NewRideCallback extends ResponseListener {
	private NewRideFragment fragment;

	NewRideCallback(NewRideFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(JSONObject response) {
		UiHelper.breadcrumb("NewRide1615");
		AppGlobals.userPayload = response;
		
		try {
			JSONArray service = AppGlobals.userPayload.getJSONArray("Service");
			JSONArray vehicleTypes = service.getJSONObject(0).getJSONArray(
					"VehicleTypes");
			String test = service.getJSONObject(0).getString("Type");
			int id = service.getJSONObject(0).getInt("ID");
			// The same service type arriving again leaves the list, adapter and selection
			// untouched.
			if (fragment.filterLabel.equals("") || (!test.equals(fragment.filterLabel))) {
				fragment.filterLabel = test;
				fragment.carAdapter = new CarItemAdapter(fragment.context, vehicleTypes, fragment, id);
				fragment.taxiDetailsList.setAdapter(fragment.carAdapter);
				if(fragment.selectedParentLayout.getVisibility() == View.VISIBLE){
					fragment.selectedParentLayout.setVisibility(View.GONE);
				}
								
				fragment.taxiDetailsList.setVisibility(View.VISIBLE);
				String carType = vehicleTypes.getJSONObject(0).getString("Type");
				fragment.setSelectedCar(carType.trim().toString());
			} 				
		} catch (JSONException e) {

			e.printStackTrace();
		}
		
	}
	
	@Override
	public void onError(String error) {
		ConsoleLog.wtf("New Ride Fragment", error);
		fragment.taxiDetailsList.setVisibility(View.GONE);
		fragment.selectedParentLayout.setVisibility(View.GONE);
		if (fragment.pickupRequest != null) {
			fragment.pickupRequest.cancel();
		}
	}
}
