/*
 * Finishes the bound airline information activity on any click of the view this listener is
 * attached to.
 */
package com.mivetix.iride.activities;

import android.view.View;

final class AirlineInfoCloseListener implements View.OnClickListener {
	private AirlineInformationActivity activity;

	AirlineInfoCloseListener(AirlineInformationActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
