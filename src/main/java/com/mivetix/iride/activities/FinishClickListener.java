/*
 * Closes the UpdateRideActivity screen on click, with no submit or save step of its own.
 */
package com.mivetix.iride.activities;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
	private UpdateRideActivity activity;

	FinishClickListener(UpdateRideActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
