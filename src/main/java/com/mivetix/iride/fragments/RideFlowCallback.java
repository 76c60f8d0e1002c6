/*
 * Passes nearby-car lookup results to the fragment. When there are no cars, it clears the ride map
 * and shows an empty list; an error cancels the pending request and then takes the same path.
 */
package com.mivetix.iride.fragments;

import java.util.ArrayList;

import com.mivetix.iride.net.lookup.NearbyCarsListener;

final class RideFlowCallback implements NearbyCarsListener {
	private NewRideFragment fragment;

	RideFlowCallback(NewRideFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCarsFound(ArrayList cars) {
		fragment.showNearbyCars(cars);
	}

	@Override
	public void onNoCars() {
		fragment.rideMap.clear();
		fragment.showNearbyCars(new ArrayList());
	}

	@Override
	public void onCarsError(String error) {
		if (fragment.nearbyCarsRequest != null) {
			fragment.nearbyCarsRequest.cancel();
		}

		onNoCars();
	}
}
