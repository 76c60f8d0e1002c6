/*
 * Mirrors the comments field into the shared static formData map: after every edit the whole
 * current text replaces the "comments" entry, so an emptied field stores an empty string.
 */
package com.mivetix.iride.activities;

import android.text.Editable;
import android.text.TextWatcher;

final class CommentsWatcher implements TextWatcher {
	CommentsWatcher(AirlineInformationActivity context) {

	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public final void afterTextChanged(Editable s) {
		String comments = s.toString();
		AirlineInformationActivity.formData.put("comments", comments);
	}
}
