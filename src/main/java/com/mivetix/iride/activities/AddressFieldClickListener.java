package com.mivetix.iride.activities;

import android.view.View;

/**
 * A tap on the search field clears the suggestions and runs an immediate search with the current
 * text.
 */
final class AddressFieldClickListener implements View.OnClickListener {
	private AddressActivity activity;

	AddressFieldClickListener(AddressActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Reads the field at click time, so the search uses whatever has been typed so far.
		AddressActivity.restartSearch(activity, activity.searchText.getText(), false, false);//search field
	}
}
