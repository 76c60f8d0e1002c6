/*
 * Handles the search button. On click it reads the current text of the activity's search field and
 * passes it to runSearch with the flags false and true.
 */
package com.mivetix.iride.activities;

import android.text.Editable;
import android.view.View;

final class AddressSearchClickListener implements View.OnClickListener {

	private AddressActivity activity;

	AddressSearchClickListener(AddressActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Editable text = activity.searchText.getText();
		activity.runSearch(text, false, true);
	}

}
