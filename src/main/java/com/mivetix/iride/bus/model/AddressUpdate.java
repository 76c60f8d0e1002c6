/*
 * Bus event carrying one Address, set once by the constructor and returned unchanged by
 * getAddress.
 */
package com.mivetix.iride.bus.model;

import android.location.Address;

/**
 * The address has been updated
 */
public final class AddressUpdate {

	private Address address;

	public AddressUpdate(Address address) {
		this.address = address;
	}

	public final Address getAddress() {
		return this.address;
	}

}
