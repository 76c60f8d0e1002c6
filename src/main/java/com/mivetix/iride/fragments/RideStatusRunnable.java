/*
 * Checks ride availability at the last known location and lets RideStatusCallback apply the answer
 * to this runnable's fragment. Nothing is sent until a location is known, and a
 * NullPointerException during the call is only printed.
 */
package com.mivetix.iride.fragments;

import com.google.android.gms.maps.model.LatLng;
import com.mivetix.iride.api.TransportationJsonClient;
import com.mivetix.iride.helper.AppGlobals;

final class RideStatusRunnable implements Runnable {
	final NewRideFragment fragment;

	RideStatusRunnable(NewRideFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		if (AppGlobals.lastLocation != null) {
			try {
				TransportationJsonClient.checkAvailability(fragment.context, "NRF1669", 
						new LatLng(AppGlobals.lastLocation.getLatitude(), AppGlobals.lastLocation.getLongitude()), new RideStatusCallback(this));
			} catch(NullPointerException ex) {
				ex.printStackTrace();
			}
			
		}
	}
}
