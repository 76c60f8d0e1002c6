package com.mivetix.iride.activities;

/**
 * Resets the welcome fade step to 0, so a later onResume fades the controls in again.
 */
final class StartDelayRunnable implements Runnable {
	private WelcomeActivity activity;
	
	StartDelayRunnable(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		WelcomeActivity.resetFadeStep(activity, 0);
	}
}
