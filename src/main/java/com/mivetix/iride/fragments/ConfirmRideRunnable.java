/*
 * Posted work that switches to a new ride status screen, stores it in
 * AppGlobals.currentRideFragment and leaves a breadcrumb once it is shown.
 */
package com.mivetix.iride.fragments;

import com.mivetix.iride.helper.AppGlobals;
import com.mivetix.iride.helper.UiHelper;

final class ConfirmRideRunnable implements Runnable {
	private NewRideFragment fragment;

	ConfirmRideRunnable(NewRideFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		AppGlobals.currentRideFragment = new CurrentRideStatusFragment();
		fragment.homeActivity.showFragment(AppGlobals.currentRideFragment);
		UiHelper.breadcrumb("OnActResult1");
	}
}
