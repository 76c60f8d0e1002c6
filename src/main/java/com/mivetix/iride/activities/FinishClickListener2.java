package com.mivetix.iride.activities;

import android.view.View;

/**
 * Closes the airline information screen when the bound view is clicked.
 */
final class FinishClickListener2 implements View.OnClickListener {
	private AirlineInformationActivity activity;

	FinishClickListener2(AirlineInformationActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
