package com.mivetix.iride.activities;

import android.view.View;

/**
 * The search button runs an immediate search with the current text.
 */
final class AddressSearchClickListener2 implements View.OnClickListener {
	private AddressActivity activity;

	AddressSearchClickListener2(AddressActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		AddressActivity.restartSearch(activity, activity.searchText.getText(), false, false);//search button
	}
}
