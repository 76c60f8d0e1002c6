package com.mivetix.iride.fragments;

import android.content.DialogInterface;

import com.mivetix.iride.helper.AppGlobals;

/**
 * Confirming the dialog replaces AppGlobals.currentRideFragment with a new status fragment and shows it.
 */
final class ConfirmRideDialogListener implements DialogInterface.OnClickListener {

	private NewRideFragment fragment;

	ConfirmRideDialogListener(NewRideFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppGlobals.currentRideFragment = new CurrentRideStatusFragment();
		fragment.homeActivity.showFragment(AppGlobals.currentRideFragment);

	}

}
