/*
 * Checks and applies dates picked for the flight. A pick that isSameOrLater rejects against the
 * date given at construction shows an "Invalid date" toast and is refused; onDateChanged passes a
 * new date to the activity's updateFlightTime.
 */
package com.mivetix.iride.activities;


import com.mivetix.iride.helper.UiHelper;
import com.mivetix.iride.view.DateSelectionListener;

import java.util.Date;

final class DatePickerListener implements DateSelectionListener {
	private Date date;
	private AirlineInformationActivity activity;

	DatePickerListener(AirlineInformationActivity airlineInformationActivity, Date date) {
		activity = airlineInformationActivity;
		this.date = date;
	}

	@Override
	public final boolean isDateValid(int year, int monthOfYear, int dayOfMonth) {
		if (!AirlineInformationActivity.isSameOrLater(date, year, monthOfYear, dayOfMonth)) {
			UiHelper.showToast(activity.context, "Invalid date");
			return false;
		} else {
			return true;
		}
	}

	@Override
	public final void onDateChanged(Date date) {
		AirlineInformationActivity.updateFlightTime(activity, date);
	}
}
