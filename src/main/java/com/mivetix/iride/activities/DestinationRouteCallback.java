/*
 * Receives the route estimate started by DestinationLayoutRunnable and shows the arrival time on
 * the destination screen. Failures are ignored and raw responses are only logged.
 */
package com.mivetix.iride.activities;

import com.mivetix.iride.api.route.RouteEstimateListener;
import com.mivetix.iride.helper.ConsoleLog;

final class DestinationRouteCallback implements RouteEstimateListener {

	private DestinationLayoutRunnable parent;

	DestinationRouteCallback(DestinationLayoutRunnable parent) {
		this.parent = parent;
	}

	@Override
	public final void onEstimate(double miles, double minutes) {
		// The estimate is already in minutes; it is rounded, e.g. round(25.2) = 25.
		int estimateMinutes = (int) Math.round(minutes);
		// Converted to seconds, so 25 minutes becomes 1500.
		parent.activity.showEstimatedArrival(estimateMinutes * 60);
	}

	@Override
	public final void onFailure(String result) {

	}

	@Override
	public final void onResponse(String result) {
		ConsoleLog.wtf("Destination Activity", "onResponse1 " + result);
	}

}
