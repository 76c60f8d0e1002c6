/*
 * Date picker dialog whose live checks go through DatePickerFragment.buildDate, and which keeps
 * year, month and day on that fragment for the Set button to read.
 */
package com.mivetix.iride.activities;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;

final class BoundedDatePickerDialog extends DatePickerDialog {
	private DatePickerFragment fragment;

	BoundedDatePickerDialog(DatePickerFragment fragment, Context context, OnDateSetListener callback, int year, int monthOfYear, int dayOfMonth) {
		super(context, callback, year, monthOfYear, dayOfMonth);
		this.fragment = fragment;
	}

	@Override
	public final void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		// only dates in the future are accepted, otherwise the last valid date is restored
		Date selectedDate = fragment.buildDate(year, monthOfYear, dayOfMonth);
		// With a stored time of 09:00 and now 10:00, picking today gives 09:00 today, which is not
		// after now, so the picker snaps back.
		if(Calendar.getInstance().getTime().before(selectedDate)) {
			fragment.year = year;
			fragment.month = monthOfYear;
			fragment.day = dayOfMonth;
		} else {
			updateDate(fragment.year, fragment.month, fragment.day);
		}
	}
}
