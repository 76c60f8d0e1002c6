/*
 * Set button handler for the date picker: it rebuilds the chosen date with the stored time of day,
 * then updates the matching label, field and stored value.
 */
package com.mivetix.iride.activities;

import android.content.DialogInterface;

import java.util.Date;

final class DatePickerSetListener implements DialogInterface.OnClickListener {
	private DatePickerFragment fragment;
	DatePickerSetListener(DatePickerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// year, month and day hold the last date BoundedDatePickerDialog accepted.
		Date newDate = fragment.buildDate(fragment.year, fragment.month, fragment.day);

		// Targets other than 1 and 2 change nothing.
		switch(fragment.target) {
		case 1:// pickup
			fragment.activity.pickupDateLabel.setText(UpdateRideActivity.dateFormat.format(newDate));
			fragment.activity.pickupTime = newDate;
			UpdateRideActivity.storePickupTime(fragment.activity);
		break;
		case 2:// flight
			fragment.activity.flightDateLabel.setText(UpdateRideActivity.dateFormat.format(newDate));
			fragment.activity.flightTime = newDate;
			UpdateRideActivity.storeFlightTime(fragment.activity);
		break;
		}
	}
}
