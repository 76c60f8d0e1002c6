/*
 * Opens ride details for an upcoming ride, flagged as upcoming, and waits for a result.
 */
package com.mivetix.iride.fragments;

import android.content.Intent;

import com.mivetix.iride.activities.RideActivity;
import com.mivetix.iride.helper.ConsoleLog;
import com.mivetix.iride.model.Ride;

final class UpcomingRideClickHandler implements RideClickHandler {

    private UpcomingRidesFragment fragment;

    UpcomingRideClickHandler(UpcomingRidesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRideClick(Ride ride) {
        ConsoleLog.wtf("History Fragment", "on item click triggered");
        Intent intent = new Intent(this.fragment.getActivity(), RideActivity.class);
        intent.putExtra("AppResources.EXTRA_RIDE", ride.toSnapshot());
        intent.putExtra("AppResources.EXTRA_UPCOMING_BOOL", true);
        // A result code of 1702 from that screen makes HistoryFragment.onActivityResult open a new
        // ride booking.
        this.fragment.startActivityForResult(intent, 1702);
    }
}
