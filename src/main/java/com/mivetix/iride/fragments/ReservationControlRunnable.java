/*
 * Disables the ride-later option of the reservation control, found in the fragment's static root
 * view, whenever the feature flags disallow ride now.
 */
package com.mivetix.iride.fragments;

import com.mivetix.allstate.R;
import com.mivetix.iride.config.FeatureFlags;
import com.mivetix.iride.view.ReservationControl;

final class ReservationControlRunnable implements Runnable {
	@Override
	public void run() {
		if(!FeatureFlags.isRideNowAllowed()) {
			((ReservationControl) NewRideFragment.rootView.findViewById(R.id.reservation_control)).disableRideLater();
		}
	}
}
