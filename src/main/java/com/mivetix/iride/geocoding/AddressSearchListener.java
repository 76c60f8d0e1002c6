package com.mivetix.iride.geocoding;

import android.location.Address;

import java.util.List;

/**
 * Receives the answer of a GeocodeService address search on the main thread; exactly one method
 * is called for each search that is not cancelled.
 */
public abstract class AddressSearchListener {

    /**
     * Called with the matching addresses, never an empty list.
     */
    public abstract void onResults(List<Address> addresses);

    /**
     * Called when the geocoder failed, for example with no network or no geocoding service.
     */
    public abstract void onFailure(String message);

    /**
     * Called when the geocoder found no address for the query.
     */
    public abstract void onNothingFound();
}
