/*
 * Keeps the "terminal" entry of the shared static formData map equal to the field's whole text,
 * rewritten after every edit; an emptied field stores an empty string.
 */
package com.mivetix.iride.activities;

import android.text.Editable;
import android.text.TextWatcher;

final class TerminalWatcher implements TextWatcher {
	TerminalWatcher(AirlineInformationActivity context) {

	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public final void afterTextChanged(Editable s) {
		String terminal = s.toString();
		AirlineInformationActivity.formData.put("terminal", terminal);
	}
}
