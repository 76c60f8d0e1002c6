/*
 * Handles the back button on the fare estimate screen; a click finishes the held
 * FareEstimateActivity.
 */
package com.mivetix.iride.activities;

import android.view.View;

final class FareEstimateBackClickListener implements View.OnClickListener {

	private FareEstimateActivity activity;

	FareEstimateBackClickListener(FareEstimateActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}

}
