/*
 * Set button handler for the time picker: it puts the chosen hour and minute onto the stored
 * pickup or flight date and saves the result.
 */
package com.mivetix.iride.activities;

import android.content.DialogInterface;

import java.util.Calendar;
import java.util.Date;

final class TimePickerSetListener implements DialogInterface.OnClickListener {
	private TimePickerFragment fragment;
	TimePickerSetListener(TimePickerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Calendar currentTime = Calendar.getInstance();
		switch(fragment.target) {
		case 1:// pickup
			currentTime.setTime(fragment.activity.pickupTime);
		break;
		case 2:// flight
			currentTime.setTime(fragment.activity.flightTime);
		break;
		}

		// Only hour and minute change: a stored 09:15:42 with 17:40 picked becomes 17:40:42 on the
		// same day.
		currentTime.set(Calendar.HOUR_OF_DAY, fragment.hour);
		currentTime.set(Calendar.MINUTE, fragment.minute);
		Date newDate = currentTime.getTime();

		// Targets other than 1 and 2 leave labels and stored times untouched.
		switch(fragment.target) {
		case 1:// pickup
			fragment.activity.pickupTimeLabel.setText(UpdateRideActivity.timeFormat.format(newDate));
			fragment.activity.pickupTime = newDate;
			UpdateRideActivity.storePickupTime(fragment.activity);
		break;
		case 2:// flight
			fragment.activity.flightTimeLabel.setText(UpdateRideActivity.timeFormat.format(newDate));
			fragment.activity.flightTime = newDate;
			UpdateRideActivity.storeFlightTime(fragment.activity);
		break;
		}
	}
}
