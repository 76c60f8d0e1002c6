/*
 * Receives the reverse-geocoding result for the destination and shows it in the destination
 * screen's address field. It also stores the address as the shared destination in
 * AddressFormatter. Errors and empty results put fixed messages in the same field instead.
 */
package com.mivetix.iride.activities;

import android.location.Address;
import android.util.Log;

import com.app.core.state.AddressFormatter;
import com.mivetix.allstate.R;
import com.mivetix.iride.geocoding.GeocodeCallback;

import java.util.List;

final class DestinationAddressLookupCallback extends GeocodeCallback {

	private DestinationActivity activity;

	DestinationAddressLookupCallback(DestinationActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onAddressesFound(List addresses) {
		// Only the first address in the list is used.
		Address address = (Address) addresses.get(0);
		Log.e("Dest address", address.toString() + "");
		AddressFormatter.destinationAddress = address;
		String sAddress = AddressFormatter.format(address);
		// A leading pickup label is removed, so "START: 1 Main St" shows as "1 Main St".
		sAddress = (sAddress.startsWith("START: ") ? sAddress.substring(
				"START: ".length(), sAddress.length())
				: sAddress);
		activity.addressText.setText(sAddress);
	}

	@Override
	public final void onError(String error) {
		activity.addressText.setText(R.string.can_not_obtain_location);
	}

	@Override
	public final void onNoResult() {
		activity.addressText.setText(R.string.select_destination);
	}

}
