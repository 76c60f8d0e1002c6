package com.mivetix.iride.activities;

import android.view.View;

/**
 * Forwards a click to the activity's static submit helper with the bound activity.
 */
final class AirlineInfoClickListener implements View.OnClickListener {
	private AirlineInformationActivity activity;

	AirlineInfoClickListener(AirlineInformationActivity airlineInformationActivity) {
		activity = airlineInformationActivity;
	}

	@Override
	public final void onClick(View v) {
		AirlineInformationActivity.submit(activity);
	}
}
