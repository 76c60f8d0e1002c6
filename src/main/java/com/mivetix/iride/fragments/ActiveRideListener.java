/*
 * Reacts to the active-job lookup made before a new ride is requested. When a job is found, it
 * shows a cancelable alert whose button switches to the ride status screen. When no job is found,
 * or the lookup fails, it opens AccountUDFActivity for a result and passes along the expected
 * result code given at construction.
 */
package com.mivetix.iride.fragments;

import android.app.AlertDialog;
import android.content.Intent;

import com.mivetix.allstate.R;
import com.mivetix.iride.activities.udf.AccountUDFActivity;
import com.mivetix.iride.net.lookup.ActiveJobListener;

final class ActiveRideListener implements ActiveJobListener {
	final NewRideFragment fragment;
	/**
	 * Only forwarded unchanged as an extra to AccountUDFActivity; nothing else in this class reads
	 * it.
	 */
	private int expectedResult;

	ActiveRideListener(NewRideFragment fragment, int expectedResult) {
		this.fragment = fragment;
		this.expectedResult = expectedResult;
	}

	@Override
	public void onActiveJob(String response) {
		AlertDialog.Builder builder = new AlertDialog.Builder(fragment.context);
		builder.setCancelable(true);
		builder.setTitle(R.string.active_ride);
		builder.setMessage(R.string.can_not_request_a_ride);
		builder.setInverseBackgroundForced(true);
		
		builder.setNegativeButton(R.string.ok,
		new ActiveRideDialogListener(this));

		AlertDialog alert = builder.create();
		alert.show();
	}

	@Override
	public void onNoActiveJob() {
		
		Intent activity = new Intent(fragment.context, AccountUDFActivity.class);
		activity.putExtra("AccountUDFActivity.EXPECTED_RESULT", expectedResult);
		// The outcome returns to the fragment's onActivityResult under request code 100.
		fragment.startActivityForResult(activity, 100);
	}

	@Override
	public void onJobError(String error) {
		Intent activity = new Intent(fragment.context, AccountUDFActivity.class);
		activity.putExtra("AccountUDFActivity.EXPECTED_RESULT", expectedResult);
		fragment.startActivityForResult(activity, 100);
	}
}
