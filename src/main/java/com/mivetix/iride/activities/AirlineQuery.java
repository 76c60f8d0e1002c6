/*
 * Holds one airline search string; its identity marks the screen's current airline search.
 */
package com.mivetix.iride.activities;

final class AirlineQuery {
	final UpdateRideActivity activity;
	String query;

	public AirlineQuery(UpdateRideActivity activity, String query) {
		this.activity = activity;
		this.query = query;
	}
}
