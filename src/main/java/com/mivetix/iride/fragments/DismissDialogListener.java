/*
 * Closes the dialog on any button; the fragment passed in is neither stored nor used.
 */
package com.mivetix.iride.fragments;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
	DismissDialogListener(NewRideFragment fragment) {}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();

	}
}
