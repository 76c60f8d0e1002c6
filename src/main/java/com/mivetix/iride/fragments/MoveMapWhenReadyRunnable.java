/*
 * Reloads nearby cars around the center of the fragment's ride map, does nothing while that map is
 * still null, and logs the center it used.
 */
package com.mivetix.iride.fragments;

import com.google.android.gms.maps.model.LatLng;
import com.mivetix.iride.helper.ConsoleLog;

final class MoveMapWhenReadyRunnable implements Runnable {
	private NewRideFragment fragment;
	MoveMapWhenReadyRunnable(NewRideFragment fragment) {
		this.fragment = fragment; 
	}

	@Override
	public void run() {
		if(fragment.rideMap != null) {
			LatLng mapCenter = fragment.rideMap.getCameraPosition().target;
			fragment.loadCarsNear(fragment.context, mapCenter);
			ConsoleLog.wtf("New Ride Fragment", "1325 moving map to " + mapCenter.toString());
		}
	}
}
