/*
 * Leaves the finished ride for a fresh booking screen. It clears the dropoff-shown flag, stores a
 * new NewRideFragment in AppGlobals.newRideFragment, shows it when the host is a HomeActivity and
 * clears the current ride.
 */
package com.mivetix.iride.fragments;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.app.core.state.AddressFormatter;
import com.mivetix.iride.activities.HomeActivity;
import com.mivetix.iride.helper.AppGlobals;
import com.mivetix.iride.helper.ConsoleLog;

final class ResetRideClickListener implements View.OnClickListener {
    private CurrentRideStatusFragment fragment;

    ResetRideClickListener(CurrentRideStatusFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        this.fragment.dropoffShown = false;
        ConsoleLog.wtf("CurrentRideStatusFragment", "NRF instance 3");
        NewRideFragment newRide = AppGlobals.newRideFragment = new NewRideFragment();
        FragmentActivity activity = this.fragment.getActivity();
        // With another host, or none, the switch is skipped, but the new fragment is still stored
        // and the ride still cleared.
        if (activity != null && activity instanceof HomeActivity) {
            ((HomeActivity)this.fragment.getActivity()).showFragment(newRide);
        }
        AddressFormatter.clearCurrentRide();
    }
}
