/*
 * Reloads nearby cars around the current center of the fragment's static map and logs that
 * position; it assumes the map is already set.
 */
package com.mivetix.iride.fragments;

import com.google.android.gms.maps.model.LatLng;
import com.mivetix.iride.helper.ConsoleLog;

final class MoveMapRunnable implements Runnable {
	private NewRideFragment fragment;

	MoveMapRunnable(NewRideFragment fragment) {
		this.fragment = fragment;						
	}

	@Override
	public void run() {
		LatLng mapCenter = NewRideFragment.map.getCameraPosition().target;
		fragment.loadCarsNear(fragment.context, mapCenter);
		ConsoleLog.wtf("New Ride Fragment", "1302 moving map to " + mapCenter.toString());
	}
}
