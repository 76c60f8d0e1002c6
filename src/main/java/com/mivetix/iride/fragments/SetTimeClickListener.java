/*
 * Confirms the pickup time. It applies the picker's time, then checks AddressFormatter.pickupDate
 * against each blackout with isWithinRangeCopy. With no matching blackout it sends selectedDate's
 * hour and minute to the ride info and moves to the next step. A match stops the flow, with an
 * alert carrying the blackout's message when that blackout is in use.
 */
package com.mivetix.iride.fragments;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.app.core.state.AddressFormatter;
import com.mivetix.iride.helper.ConsoleLog;
import com.mivetix.iride.helper.UiHelper;
import com.mivetix.iride.model.BlackoutRide;

import java.util.Calendar;
import java.util.Date;

final class SetTimeClickListener implements View.OnClickListener {
    private RideInfoFragment fragment;

    SetTimeClickListener( RideInfoFragment fragment ) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick( View v ) {
        // applyTime runs first so the blackout check and the times sent below reflect any
        // clamping.
        fragment.applyTime();

        if(AddressFormatter.pickupDate != null) {
            FragmentActivity activity = fragment.getActivity();
            Date time = AddressFormatter.pickupDate.getTime();

            // find a blackout covering the chosen pickup time
            BlackoutRide blackoutRide = null;
            if (AddressFormatter.getBlackoutRides() != null && AddressFormatter.getBlackoutRides().size() != 0) {
                for (BlackoutRide blackout : AddressFormatter.getBlackoutRides()) {
                    // Only the first blackout covering the pickup instant is taken.
                    if (blackout.isWithinRangeCopy( Long.valueOf( time.getTime() ) )) {
                        blackoutRide = blackout;
                        break;
                    }
                }
                if (blackoutRide != null) {
                    ConsoleLog.wtf( "RideInfoFragment", "isDateBlackout2" );
                    if (blackoutRide.isInUse()) {
                        UiHelper.showAlertWithAction( activity, "Date blackout", blackoutRide.getMessage(), new EmptyRunnable( fragment ) );
                    }
                } else {
                    ConsoleLog.wtf( "RideInfoFragment", "isDateBlackout3" );
                }
            } else {
                ConsoleLog.wtf( "RideInfoFragment", "isDateBlackout1" );
            }

            // A blackout match leaves the user on this page, even when no alert shows because the
            // blackout is not in use.
            if (blackoutRide == null) {
                fragment.rideInfo.setPickupTime( fragment.selectedDate.get(Calendar.HOUR_OF_DAY), fragment.selectedDate.get(Calendar.MINUTE) );
                fragment.rideInfo.next();
            }
        }
    }
}
