/*
 * Bus event carrying a LatLng that is set by the constructor.
 */
package com.mivetix.iride.bus.model;

import com.google.android.gms.maps.model.LatLng;
import com.mivetix.iride.helper.ConsoleLog;

/**
 * Bus event carrying a new location
 */
public final class LocationUpdate {

	private LatLng location;

	public LocationUpdate(LatLng location, String srcClass) {

		// Each construction logs the same fixed message through ConsoleLog.error, whatever the
		// location.
		ConsoleLog.error("LocationUpdateReceived", "LocationUpdateReceived");

		this.location = location;

	}

	public final LatLng getLocation() {
		return this.location;
	}
}
