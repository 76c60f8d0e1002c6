/*
 * Opens the shared date picker for the flight date, creating the DatePickerFragment on first use
 * and reusing it afterwards.
 */
package com.mivetix.iride.activities;

import android.view.View;

final class EndDateClickListener implements View.OnClickListener {
	private UpdateRideActivity activity;

	EndDateClickListener(UpdateRideActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if(activity.datePicker == null) activity.datePicker = new DatePickerFragment(activity);
		activity.datePicker.showPicker(2);// flight
	}
}
