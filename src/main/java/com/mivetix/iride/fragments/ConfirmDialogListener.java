/*
 * Dialog button handler that moves from booking to the status screen through the fragment's home
 * activity, replacing whatever the shared slot held before.
 */
package com.mivetix.iride.fragments;

import android.content.DialogInterface;

import com.mivetix.iride.helper.AppGlobals;

/**
 * Opens a new ride status screen and stores it as AppGlobals.currentRideFragment.
 */
final class ConfirmDialogListener implements DialogInterface.OnClickListener {

	private NewRideFragment fragment;

	ConfirmDialogListener(NewRideFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppGlobals.currentRideFragment = new CurrentRideStatusFragment();
		fragment.homeActivity.showFragment(AppGlobals.currentRideFragment);
	}
}
