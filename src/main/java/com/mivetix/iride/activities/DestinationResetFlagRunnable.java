/*
 * Clears DestinationActivity's static requestLockout flag when it is set; running it again does
 * nothing.
 */
package com.mivetix.iride.activities;

final class DestinationResetFlagRunnable implements Runnable {

	DestinationResetFlagRunnable(DestinationActivity activity) {
	}

	@Override
	public final void run() {
		if (DestinationActivity.requestLockout) {
			DestinationActivity.requestLockout = false;
		}
	}

}
