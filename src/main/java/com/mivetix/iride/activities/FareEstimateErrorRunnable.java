/*
 * Closes the fare estimate screen after its route error message is dismissed.
 */
package com.mivetix.iride.activities;

final class FareEstimateErrorRunnable implements Runnable {

	private FareEstimateCallback parent;

	FareEstimateErrorRunnable(FareEstimateCallback parent) {
		this.parent = parent;
	}

	@Override
	public final void run() {
		parent.activity.finish();
	}
}
