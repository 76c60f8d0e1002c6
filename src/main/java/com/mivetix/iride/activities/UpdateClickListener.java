/*
 * Sends the ride update through UpdateRideActivity.submitUpdate when the bound view is clicked; it
 * keeps no state of its own.
 */
package com.mivetix.iride.activities;

import android.view.View;

final class UpdateClickListener implements View.OnClickListener {
	private UpdateRideActivity activity;

	UpdateClickListener(UpdateRideActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		UpdateRideActivity.submitUpdate(activity);
	}
}
