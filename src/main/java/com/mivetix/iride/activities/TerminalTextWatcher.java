/*
 * Copies the terminal field into rideData under "terminal" after every edit; clearing the field
 * stores an empty string rather than removing the key.
 */
package com.mivetix.iride.activities;

import android.text.Editable;
import android.text.TextWatcher;

final class TerminalTextWatcher implements TextWatcher {
	private UpdateRideActivity activity;

	TerminalTextWatcher(UpdateRideActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {}

	@Override
	public final void afterTextChanged(Editable s) {
		String text = s.toString();
		activity.rideData.put("terminal", text);
	}
}
