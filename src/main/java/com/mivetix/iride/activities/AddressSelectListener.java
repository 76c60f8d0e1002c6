/*
 * Click handler bound to one Address that forwards it to AddressActivity.onAddressSelected, the
 * same entry point the drop-down rows use.
 */
package com.mivetix.iride.activities;

import android.location.Address;
import android.view.View;

final class AddressSelectListener implements View.OnClickListener {
	private AddressActivity activity;
	private Address address;

	AddressSelectListener(AddressActivity activity, Address a) {
		this.activity = activity;
		this.address = a;
	}

	@Override
	public final void onClick(View v) {
		AddressActivity.onAddressSelected(activity, address);
	}
}
