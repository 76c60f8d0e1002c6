/*
 * Copies every edit of the flight number field into the UpdateRideActivity's rideData under
 * "flight_number", so rideData always holds the field's latest text.
 */
package com.mivetix.iride.activities;

import android.text.Editable;
import android.text.TextWatcher;

final class FlightNumberTextWatcher implements TextWatcher {
    
    private UpdateRideActivity activity;

    FlightNumberTextWatcher(UpdateRideActivity activity){
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count,
            int after) {}

    @Override
    public final void onTextChanged(CharSequence s, int start, int before,
            int count) {}

    @Override
    public final void afterTextChanged(Editable s) {
        String flightNumber = s.toString();
        activity.rideData.put("flight_number", flightNumber);
    }

}
