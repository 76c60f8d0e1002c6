/*
 * On success, posts the response as a RequestEvent on the main bus, paired with the pickup
 * position it was made for. On error, it leaves a breadcrumb and cancels the fragment's static
 * pickup-marker request if one is held.
 */
package com.mivetix.iride.fragments;

import com.google.android.gms.maps.model.LatLng;
import com.mivetix.iride.api.ResponseListener;
import com.mivetix.iride.bus.MainBus;
import com.mivetix.iride.bus.MainThreadEventBus;
import com.mivetix.iride.bus.model.RequestEvent;
import com.mivetix.iride.helper.UiHelper;

import org.json.JSONObject;

final class PickupMarkerCallback extends ResponseListener {
		private LatLng pickupLatLng;

	PickupMarkerCallback(LatLng pickupLatLng) {
		this.pickupLatLng = pickupLatLng;
	}

	@Override
	public void onSuccess(JSONObject response) {
		new MainThreadEventBus(MainBus.getInstance())
				.post(new RequestEvent(response, pickupLatLng));
	}
	
	@Override
	public void onError(String error) {
		UiHelper.breadcrumb("NewRideUpdatePickupMarker1");
		if(NewRideFragment.pickupMarkerRequest != null) {
			NewRideFragment.pickupMarkerRequest.cancel();
		}
	}
}
