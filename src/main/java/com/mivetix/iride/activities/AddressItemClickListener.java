/*
 * Click handler for one drop-down row, bound to that row's Address; it logs the tap and passes the
 * Address to onAddressSelected on the adapter's screen.
 */
package com.mivetix.iride.activities;

import android.view.View;

import com.mivetix.iride.helper.ConsoleLog;

final class AddressItemClickListener implements View.OnClickListener {
	private AddressAdapter adapter;
	private android.location.Address address;

	AddressItemClickListener(AddressAdapter adapter, android.location.Address address) {
		this.adapter = adapter;
		this.address = address;
	}

	@Override
	public final void onClick(View v) {
		ConsoleLog.wtf("AddressActivity", "dropdown adapter onClick");
		AddressActivity.onAddressSelected(adapter.activity, address);
	}
}
