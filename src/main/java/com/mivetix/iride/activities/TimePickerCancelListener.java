/*
 * Cancel button handler for the time picker; it only dismisses the dialog and changes no stored
 * time.
 */
package com.mivetix.iride.activities;

import android.content.DialogInterface;

final class TimePickerCancelListener implements DialogInterface.OnClickListener {
	TimePickerCancelListener(TimePickerFragment picker) {}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
