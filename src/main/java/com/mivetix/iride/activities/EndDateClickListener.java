package com.mivetix.iride.activities;

import android.view.View;

/**
 * Reuses the shared date picker; target 2 edits the flight date.
 */
final class EndDateClickListener implements View.OnClickListener {
	private UpdateRideActivity activity;

	EndDateClickListener(UpdateRideActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if(activity.pendingTask == null) activity.pendingTask = new DatePickerFragment(activity);
		activity.pendingTask.showPicker(2);// flight
	}
}
