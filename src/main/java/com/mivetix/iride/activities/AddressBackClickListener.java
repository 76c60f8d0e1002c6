/*
 * Handles the back button on the address screen. A click closes the held AddressActivity and
 * returns to the screen that started it.
 */
package com.mivetix.iride.activities;

import android.view.View;

final class AddressBackClickListener implements View.OnClickListener {

	private AddressActivity activity;

	AddressBackClickListener(AddressActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}

}
