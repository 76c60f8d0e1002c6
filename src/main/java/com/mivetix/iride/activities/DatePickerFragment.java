package com.mivetix.iride.activities;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import com.mivetix.allstate.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Target 1 edits the pickup date and 2 the flight date; year, month and day hold the last accepted
 * picker value.
 */
@SuppressLint("ValidFragment")
public final class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

	UpdateRideActivity activity;
	int target, year, month, day;
	private final SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy");

	/**
	 * The system re-creates a shown picker through this constructor, after a rotation or a
	 * restore; onCreateDialog then takes the screen and the saved target.
	 */
	public DatePickerFragment() {
	}

	public DatePickerFragment(UpdateRideActivity activity) {
		this.activity = activity;
	}

	public final void showPicker(int target) {
		this.target = target;
		this.show(activity.getSupportFragmentManager(), "DATE_PICKER");
	}

	/**
	 * Builds the new date based on the time (from the pickup or flight time)
	 * with the date set in this dialog box.
	 */
	final Date buildDate(int year, int month, int day) {
		Calendar currentTime = Calendar.getInstance();
		switch(target) {
		case 1:// pickup
			currentTime.setTime(activity.pickupTime);
		break;
		case 2:// flight
			currentTime.setTime(activity.flightTime);
		break;
		}

		currentTime.set(Calendar.YEAR, year);
		currentTime.set(Calendar.MONTH, month);
		currentTime.set(Calendar.DAY_OF_MONTH, day);
		return currentTime.getTime();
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

		// Seeds the last accepted value so the bounded dialog can revert to it if the first change
		// is rejected.
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);

		// Create a new instance of DatePickerDialog and return it
		BoundedDatePickerDialog dialog = new BoundedDatePickerDialog(this, getActivity(), this, year, month, day);

		// The Set button applies year, month and day through DatePickerSetListener, since
		// onDateSet does nothing.
		dialog.setButton(Dialog.BUTTON_POSITIVE, "Set", new DatePickerSetListener(this));
		dialog.setButton(Dialog.BUTTON_NEGATIVE, activity.context.getString(R.string.cancel), new DatePickerCancelListener(this));

		switch(target) {
		case 1:// pickup
			dialog.setTitle(UpdateRideActivity.formatDate(activity, dateFormat, activity.pickupTime));
		break;
		case 2:// flight
			dialog.setTitle(UpdateRideActivity.formatDate(activity, dateFormat, activity.flightTime));
		break;
		}
		return dialog;
	}

	@Override
	public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("target", target);
	}

	@Override
	public final void onDateSet(DatePicker view, int year, int month, int day) {}
}
