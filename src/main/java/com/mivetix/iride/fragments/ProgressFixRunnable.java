/*
 * Only records a breadcrumb when run; the fragment passed to the constructor is not kept.
 */
package com.mivetix.iride.fragments;

import com.mivetix.iride.helper.UiHelper;

/**
 * Humble logger
 */
final class ProgressFixRunnable implements Runnable {
	ProgressFixRunnable(NewRideFragment newRideFragment) {}

	@Override
	public void run() {
		UiHelper.breadcrumb("NRF initial progress fix");
	}
}
