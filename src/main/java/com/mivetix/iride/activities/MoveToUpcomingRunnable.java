/*
 * Runs after a ride-later booking succeeds. It returns result code 10 with the given intent,
 * clears the request lockout and closes the destination screen.
 */
package com.mivetix.iride.activities;

import android.content.Intent;

final class MoveToUpcomingRunnable implements Runnable {

	private Intent intent;
	private RideRequestCallback parent;
	
	MoveToUpcomingRunnable(RideRequestCallback parent,
			Intent intent) {
		this.parent = parent;
		this.intent = intent;
		
	}

	@Override
	public final void run() {
		parent.activity.setResult(10, intent);
		DestinationActivity.requestLockout = false;
		parent.activity.finish();
	}
}
