/*
 * Reruns the airline lookup on a tap by handing the input's current text to onAirlineChanged, the
 * same handler AirlineQueryWatcher calls after an edit, but without clearing searchTask first.
 */
package com.mivetix.iride.activities;

import android.text.Editable;
import android.view.View;

final class SearchButtonListener implements View.OnClickListener {
	private AirlineInformationActivity activity;

	SearchButtonListener(AirlineInformationActivity airlineInformationActivity) {
		activity = airlineInformationActivity;
	}

	@Override
	public final void onClick(View v) {
		Editable s = activity.airlineInput.getText();
		activity.onAirlineChanged(s);
	}
}
