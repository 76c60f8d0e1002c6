/*
 * Passes nearby-car lookup results to the destination screen to show on the map. When there are no
 * cars or the lookup fails, nothing happens.
 */
package com.mivetix.iride.activities;

import java.util.ArrayList;

import com.mivetix.iride.net.lookup.NearbyCarsListener;

final class DestinationCarsListener implements NearbyCarsListener{

	private DestinationActivity activity;

	DestinationCarsListener(DestinationActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onCarsFound(ArrayList cars) {
		activity.showNearbyCars(cars);
	}

	@Override
	public final void onNoCars() {
		
	}

	@Override
	public final void onCarsError(String e) {
		
	}

}
