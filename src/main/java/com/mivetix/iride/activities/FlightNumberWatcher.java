/*
 * Keeps the "flight_number" entry of the shared static formData map equal to the field's whole
 * text, rewritten after every edit; an emptied field stores an empty string.
 */
package com.mivetix.iride.activities;

import android.text.Editable;
import android.text.TextWatcher;

final class FlightNumberWatcher implements TextWatcher {
	FlightNumberWatcher(AirlineInformationActivity context) {

	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public final void afterTextChanged(Editable s) {
		String flightNumber = s.toString();
		AirlineInformationActivity.formData.put("flight_number", flightNumber);
	}
}
