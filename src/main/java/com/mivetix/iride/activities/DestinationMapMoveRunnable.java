package com.mivetix.iride.activities;

import com.google.android.gms.maps.model.LatLng;
import com.mivetix.iride.helper.ConsoleLog;

/**
 * Reloads the nearby cars; it assumes the map is already set, unlike the IfReady variant.
 */
final class DestinationMapMoveRunnable implements Runnable {

	private DestinationActivity activity;

	DestinationMapMoveRunnable(DestinationActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// The position is read before requestNearbyCars, so the log shows where the map was, not
		// where it moves to.
		LatLng mapLoc = activity.googleMap.getCameraPosition().target;
		activity.requestNearbyCars();
		ConsoleLog.wtf("Destination Activity", "1302 moving map to "
				+ mapLoc.toString());
	}

}
