/*
 * Fades in the welcome controls if the login button is still invisible; a NullPointerException is
 * printed and otherwise ignored.
 */
package com.mivetix.iride.activities;

import android.view.View;

final class FadeCompleteRunnable implements Runnable {
	private WelcomeActivity activity;
	
	FadeCompleteRunnable(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		try {
			if(activity.loginButton.getVisibility() == View.INVISIBLE) WelcomeActivity.fadeInControls(activity);
		} catch(NullPointerException e) {
			e.printStackTrace();
		}
	}
}
