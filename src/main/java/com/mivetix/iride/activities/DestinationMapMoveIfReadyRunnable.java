package com.mivetix.iride.activities;

import com.google.android.gms.maps.model.LatLng;
import com.mivetix.iride.helper.ConsoleLog;

/**
 * Reloads the nearby cars only when the map exists, so it can run before the map is ready.
 */
final class DestinationMapMoveIfReadyRunnable implements Runnable {

	private DestinationActivity activity;

	DestinationMapMoveIfReadyRunnable(DestinationActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (activity.googleMap != null) {
			LatLng mapLoc = activity.googleMap.getCameraPosition().target;
			activity.requestNearbyCars();
			ConsoleLog.wtf("Destination Activity", "1325 moving map to "
					+ mapLoc.toString());
		}
	}

}
