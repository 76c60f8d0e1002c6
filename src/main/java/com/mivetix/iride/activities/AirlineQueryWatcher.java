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
		// Passing null through access$2500 before every edit clears the activity's state, so a
		// reply for the previous query is not shown.
		AirlineInformationActivity.access$2500(activity, null);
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
