/*
 * Cancel button handler for the date picker; it only dismisses the dialog and changes no stored
 * date.
 */
package com.mivetix.iride.activities;

import android.content.DialogInterface;

final class DatePickerCancelListener implements DialogInterface.OnClickListener {
	DatePickerCancelListener(DatePickerFragment picker) {}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
