/*
 * Closes the destination screen once the no-nearby-cars alert is dismissed, reaching it through
 * the callback, dialog and factory.
 */
package com.mivetix.iride.activities;

final class NoCarsDismissRunnable implements Runnable {

	private NearbyCarsSearchCallback parent;

	NoCarsDismissRunnable(NearbyCarsSearchCallback parent) {
		this.parent = parent;
	}

	@Override
	public final void run() {
		parent.parent.parent.activity.finish();
	}

}
