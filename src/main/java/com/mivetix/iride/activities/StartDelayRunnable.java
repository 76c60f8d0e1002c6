package com.mivetix.iride.activities;

/**
 * Begins the welcome fade at step 0.
 */
final class StartDelayRunnable implements Runnable {
	private WelcomeActivity activity;
	
	StartDelayRunnable(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.runFadeStep(0);
	}
}
