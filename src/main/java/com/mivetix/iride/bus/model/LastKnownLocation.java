/*
 * Bus event built from a Location that also keeps the location's latitude and longitude as a
 * LatLng.
 */
package com.mivetix.iride.bus.model;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

/**
 * Bus event with the last known location and its coordinates
 */
public final class LastKnownLocation {

	private Location location;
	private LatLng latLng;

	public LastKnownLocation(Location location) {

		// A null location leaves both fields null, so getLocation and getLatLng then return null.
		if (location != null) {
			this.location = location;
			this.latLng = new LatLng(this.location.getLatitude(), this.location.getLongitude());
		}
	}

	public final Location getLocation() {
		return this.location;
	}

	public final LatLng getLatLng() {
		return this.latLng;
	}
}
