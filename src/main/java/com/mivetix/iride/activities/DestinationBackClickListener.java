/*
 * Handles the back button on the destination screen; a click only finishes the held
 * DestinationActivity.
 */
package com.mivetix.iride.activities;

import android.view.View;

final class DestinationBackClickListener implements View.OnClickListener {

	private DestinationActivity activity;

	DestinationBackClickListener(DestinationActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}

}
