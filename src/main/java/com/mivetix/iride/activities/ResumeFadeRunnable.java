/*
 * Fades in the welcome controls after a resume only when they are still hidden and fadeStep is 0;
 * otherwise it only logs that the fade is skipped.
 */
package com.mivetix.iride.activities;

import android.view.View;

import com.mivetix.iride.helper.ConsoleLog;

final class ResumeFadeRunnable implements Runnable {
	private WelcomeActivity activity;
	
	ResumeFadeRunnable(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if(activity.loginButton.getVisibility() == View.INVISIBLE && activity.fadeStep == 0) {
			WelcomeActivity.fadeInControls(activity);
		} else {
			ConsoleLog.wtf("WelcomeActivity", "fade happened so were skipping from onResume");
		}
	}
}
