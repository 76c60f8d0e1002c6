package com.mivetix.iride.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.TimePicker;

import com.mivetix.allstate.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Target 1 edits the pickup time and 2 the flight time; hour and minute hold the last accepted
 * picker value.
 */
@SuppressLint("ValidFragment")
public final class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {
	UpdateRideActivity activity;
	int target, hour, minute;
	private final SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a");

	/**
	 * The system re-creates a shown picker through this constructor, after a rotation or a
	 * restore; onCreateDialog then takes the screen and the saved target.
	 */
	public TimePickerFragment() {
	}

	public TimePickerFragment(UpdateRideActivity activity) {
		this.activity = activity;
	}

	public final void showPicker(int target) {
		this.target = target;
		this.show(activity.getSupportFragmentManager(), "TIME_PICKER");
	}

	/**
	 * Any time is valid on a day other than today; on today it must be at least 30 minutes after
	 * now.
	 */
	final boolean isValidTime(int hourOfDay, int minute) {
		// on the current day the time must be at least 30 minutes from now
		Calendar currentTime = Calendar.getInstance();
		Calendar time = Calendar.getInstance();
		switch(target) {
		case 1:// pickup
			time.setTime(activity.pickupTime);
		break;
		case 2:// flight
			time.setTime(activity.flightTime);
		break;
		}

		// check whether the selected date is today
		boolean sameDay = true;
		int[] calendarFields = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH};
		for(int timeType : calendarFields) {
			int a = currentTime.get(timeType);
			int b = time.get(timeType);
			if(a != b) {
				sameDay = false;
				break;
			}
		}
		// Compares year, month and day of the stored time with today, so a future date skips the
		// limit.
		if(sameDay == false) return true;
		
		// must be at least 30 minutes from the current time
		currentTime.add(Calendar.MINUTE, 30);
		int currentHour = currentTime.get(Calendar.HOUR_OF_DAY);
		int currentMinute = currentTime.get(Calendar.MINUTE);
		if(hourOfDay < currentHour || (hourOfDay == currentHour && minute < currentMinute)) return false;
		return true;
	}

	@Override
	public final Dialog onCreateDialog(Bundle savedInstanceState) {
		activity = (UpdateRideActivity) getActivity();
		if (savedInstanceState != null) target = savedInstanceState.getInt("target");
		final Calendar c = Calendar.getInstance();
		switch(target) {
		case 1:// pickup
			c.setTime(activity.pickupTime);
		break;
		case 2:// flight
			c.setTime(activity.flightTime);
		break;
		}

		hour = c.get(Calendar.HOUR_OF_DAY);
		minute = c.get(Calendar.MINUTE);

		// Create a new instance of TimePickerDialog and return it
		BoundedTimePickerDialog dialog = new BoundedTimePickerDialog(this, getActivity(), this, hour, minute, false);

		// The Set button applies hour and minute through TimePickerSetListener; where the dialog
		// keeps its own Set action (Android 8 and later) it calls onTimeSet, which does the same.
		dialog.setButton(Dialog.BUTTON_POSITIVE, "Set", new TimePickerSetListener(this));
		dialog.setButton(Dialog.BUTTON_NEGATIVE, activity.context.getString(R.string.cancel), new TimePickerCancelListener(this));

		switch(target) {
		case 1:// pickup
			dialog.setTitle(UpdateRideActivity.formatDate(activity, timeFormat, activity.pickupTime));
		break;
		case 2:// flight
			dialog.setTitle(UpdateRideActivity.formatDate(activity, timeFormat, activity.flightTime));
		break;
		}
		
		// When the stored time is already too early, the dialog opens at now plus 30 minutes
		// instead.
		if(isValidTime(hour, minute) == false) {
			// move the time to 30 minutes from now
			Calendar laterTime = Calendar.getInstance();
			laterTime.add(Calendar.MINUTE, 30);
			int laterHour = laterTime.get(Calendar.HOUR_OF_DAY);
			int laterMinute = laterTime.get(Calendar.MINUTE);
			dialog.updateTime(laterHour, laterMinute);
		}
		return dialog;
	}

	@Override
	public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("target", target);
	}

	@Override
	public final void onTimeSet(TimePicker view, int hourOfDay, int minute) { new TimePickerSetListener(this).onClick(null, 0); }
}
