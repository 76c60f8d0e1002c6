/*
 * Starts RegisterActivity from the welcome screen on click; the welcome screen is not finished, so
 * it stays in the back stack.
 */
package com.mivetix.iride.activities;

import android.content.Intent;
import android.view.View;

final class RegisterClickListener implements View.OnClickListener {
	private WelcomeActivity activity;
	
	RegisterClickListener(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent i = new Intent(activity.context, RegisterActivity.class);
		activity.startActivity(i);
	}
}
