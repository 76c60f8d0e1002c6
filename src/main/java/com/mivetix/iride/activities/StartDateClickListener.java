package com.mivetix.iride.activities;

import android.view.View;

/**
 * Opens the shared date picker for the pickup date, creating the DatePickerFragment on first use
 * and reusing it afterwards.
 */
final class StartDateClickListener implements View.OnClickListener {
	private UpdateRideActivity activity;

	StartDateClickListener(UpdateRideActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if(activity.datePicker == null) activity.datePicker = new DatePickerFragment(activity);
		activity.datePicker.showPicker(1);// pickup
	}
}
