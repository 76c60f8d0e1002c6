/*
 * Receives the reverse geocode that CameraChangeListener starts; on success it formats the first
 * address and strips a leading "START: " prefix, and the error and no-result callbacks do nothing.
 */
package com.mivetix.iride.map;

import android.location.Address;
import android.util.Log;

import com.app.core.state.AddressFormatter;
import com.mivetix.iride.geocoding.GeocodeCallback;

import java.util.List;

final class DestinationCallback extends GeocodeCallback {
    DestinationCallback(CameraChangeListener cameraChangeListener) {
    }

    @Override
    public final void onAddressesFound(List addresses) {
        Address address = (Address) addresses.get(0);
        Log.e("Dest address", "" + address.toString());
        String addressText = AddressFormatter.format(address);

        // substring(7) drops exactly the seven characters of "START: ".
        if (addressText.startsWith("START: "))
            addressText = addressText.substring(7);

    }

    @Override
    public final void onError(String message) {

    }

    @Override
    public final void onNoResult() {

    }
}
