/*
 * Opens the shared time picker for the flight time, creating the TimePickerFragment on first use
 * and reusing it afterwards.
 */
package com.mivetix.iride.activities;

import android.view.View;

final class EndTimeClickListener implements View.OnClickListener {
	private UpdateRideActivity activity;

	EndTimeClickListener(UpdateRideActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if(activity.timePicker == null) activity.timePicker = new TimePickerFragment(activity);
		activity.timePicker.showPicker(2);// flight
	}
}
