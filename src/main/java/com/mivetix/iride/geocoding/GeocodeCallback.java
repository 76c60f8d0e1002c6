package com.mivetix.iride.geocoding;

import android.location.Address;

import java.util.List;

/**
 * Receives the answer of a GeocodeService reverse lookup on the main thread; exactly one method
 * is called for each lookup that is not cancelled.
 */
public abstract class GeocodeCallback {

    /**
     * Called with the addresses found, never an empty list.
     */
    public abstract void onAddressesFound(List<Address> addresses);

    /**
     * Called when the geocoder failed, for example with no network or no geocoding service.
     */
    public abstract void onError(String error);

    /**
     * Called when the geocoder answered with no address.
     */
    public abstract void onNoResult();
}
