/*
 * Time picker dialog that checks each change with TimePickerFragment.isValidTime and keeps the
 * last accepted hour and minute on that fragment.
 */
package com.mivetix.iride.activities;

import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.TimePicker;

final class BoundedTimePickerDialog extends TimePickerDialog {
	private TimePickerFragment fragment;

	BoundedTimePickerDialog(TimePickerFragment fragment, Context context, OnTimeSetListener callBack, int hourOfDay, int minute, boolean is24HourView) {
		// The 12-hour view is always used, whatever is24HourView holds.
		super(context, callBack, hourOfDay, minute, false);
		
		this.fragment = fragment;
	}

	@Override
	public final void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
		// ensure valid time
		boolean success = fragment.isValidTime(hourOfDay, minute);
		// With now 14:50 on the stored day, 15:10 is rejected and 15:20 is kept.
		if(success) {
			// keep the new time
			fragment.hour = hourOfDay;
			fragment.minute = minute;
		} else {
			// revert to the last valid time
			updateTime(fragment.hour, fragment.minute);
		}
	}
}
