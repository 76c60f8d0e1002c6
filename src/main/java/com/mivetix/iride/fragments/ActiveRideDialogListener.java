/*
 * Handles the button of the active-ride alert: it puts a fresh CurrentRideStatusFragment into the
 * shared AppGlobals slot and shows it through the parent fragment's home activity.
 */
package com.mivetix.iride.fragments;

import android.content.DialogInterface;

import com.mivetix.iride.helper.AppGlobals;

final class ActiveRideDialogListener implements DialogInterface.OnClickListener {
	private ActiveRideListener parent;

	ActiveRideDialogListener(ActiveRideListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppGlobals.currentRideFragment = new CurrentRideStatusFragment();
		parent.fragment.homeActivity.showFragment(AppGlobals.currentRideFragment);
	}
}
