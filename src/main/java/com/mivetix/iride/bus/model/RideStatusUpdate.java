package com.mivetix.iride.bus.model;

import com.mivetix.iride.helper.AppGlobals;
import com.mivetix.iride.helper.ConsoleLog;
import com.mivetix.iride.model.Reservation;

import org.json.JSONObject;

/**
 * Bus event for a ride status update; the parsed ride also becomes the global current ride
 */
public final class RideStatusUpdate {

	private Reservation ride;

	public RideStatusUpdate(JSONObject responseJSON) {

		// The result is discarded, but a null responseJSON throws NullPointerException here,
		// before parsing.
		responseJSON.toString();

		// Parse the ride from the response
		this.ride = new Reservation(responseJSON);

		// Update global value
		ConsoleLog.wtf("StatusUpdateReceived", "Updating global ride " + (ride != null ? "1" : "0"));
		// Building the event replaces the global current ride as a side effect, even if nobody
		// handles the event.
		AppGlobals.setCurrentRide(ride, "SUR 25");

	}

	public final Reservation getRide() {
		return ride;
	}
}
