package com.mivetix.iride.activities;

import com.google.android.gms.maps.model.LatLng;
import com.mivetix.iride.helper.ConsoleLog;

/**
 * Re-centres the camera; it assumes the map is already set, unlike the IfReady variant.
 */
final class DestinationMapMoveRunnable implements Runnable {

	private DestinationActivity activity;

	DestinationMapMoveRunnable(DestinationActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// The position is read before updateMapCamera, so the log shows where the map was, not
		// where it moves to.
		LatLng mapLoc = activity.googleMap.getCameraPosition().target;
		activity.updateMapCamera();
		ConsoleLog.wtf("Destination Activity", "1302 moving map to "
				+ mapLoc.toString());
	}

}
