/*
 * Restarts the address search with the field's current text each time the search field gains
 * focus; losing focus does nothing.
 */
package com.mivetix.iride.activities;

import android.view.View;

final class AddressFocusListener implements View.OnFocusChangeListener {
	private AddressActivity activity;

	AddressFocusListener(AddressActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		if(hasFocus) {
			AddressActivity.restartSearch(activity, activity.searchText.getText(), false, false);//focus
		}
	}
}
