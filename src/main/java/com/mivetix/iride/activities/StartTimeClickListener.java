package com.mivetix.iride.activities;

import android.view.View;

/**
 * Opens the shared time picker for the pickup time, creating the TimePickerFragment on first use
 * and reusing it afterwards.
 */
final class StartTimeClickListener implements View.OnClickListener {
	private UpdateRideActivity activity;

	StartTimeClickListener(UpdateRideActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if(activity.timePicker == null) activity.timePicker = new TimePickerFragment(activity);
		activity.timePicker.showPicker(1);// pickup
	}
}
