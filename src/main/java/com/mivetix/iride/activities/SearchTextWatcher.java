/*
 * Drives the airline search from typing: after each edit, onAirlineTextChanged runs with the new
 * text.
 */
package com.mivetix.iride.activities;

import android.text.Editable;
import android.text.TextWatcher;

final class SearchTextWatcher implements TextWatcher {
	private UpdateRideActivity activity;

	SearchTextWatcher(UpdateRideActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
		// Dropping the current task first means any reply to the previous query is ignored.
		activity.airlineSearchTask = null;
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {}

	@Override
	public final void afterTextChanged(Editable s) {
		activity.onAirlineTextChanged(s);
	}
}
