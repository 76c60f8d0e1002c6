package com.mivetix.iride.activities;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the airline text field and starts a new lookup on each edit.
 */
final class AirlineQueryWatcher implements TextWatcher {
	private AirlineInformationActivity activity;

	AirlineQueryWatcher(AirlineInformationActivity airlineInformationActivity) {
		activity = airlineInformationActivity;
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
		// Clearing searchTask before every edit drops the activity's pending lookup, so a
		// reply for the previous query is not shown.
		activity.searchTask = null;
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public final void afterTextChanged(Editable s) {
		// The whole current text goes to the activity once the edit is applied.
		activity.onAirlineChanged(s);
	}
}
