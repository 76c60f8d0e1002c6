/*
 * Reruns the airline search for the field's current text when the search view is clicked, using
 * the same path that typing uses.
 */
package com.mivetix.iride.activities;

import android.text.Editable;
import android.view.View;

final class SearchClickListener implements View.OnClickListener {
	private UpdateRideActivity activity;

	SearchClickListener(UpdateRideActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Editable text = activity.airlineInput.getText();
		activity.onAirlineTextChanged(text);
	}
}
