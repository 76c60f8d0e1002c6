/*
 * Handles a day tapped in the calendar. The date goes to the ride info and into a new selectedDate
 * calendar, which then becomes AddressFormatter.pickupDate. After that, the potential blackout
 * check runs for the date with the fragment's activity.
 */
package com.mivetix.iride.fragments;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import com.app.core.state.AddressFormatter;
import com.mivetix.iride.helper.ConsoleLog;

final class DateSelectListener implements com.squareup.timessquare.CalendarPickerView.OnDateSelectedListener {
    private RideInfoFragment fragment;

    DateSelectListener( RideInfoFragment fragment ) {
        this.fragment = fragment;
    }

    @Override
    public final void onDateSelected( Date date ) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime( date );
            fragment.rideInfo.setPickupDate( calendar );
            fragment.selectedDate = new GregorianCalendar();
            fragment.selectedDate.setTime(date);
            ConsoleLog.wtf("RideInfoFragment", "Set date else");
        } catch (NullPointerException npe) {
            npe.printStackTrace();
            calendar.setTime(date);
            fragment.rideInfo.setPickupDate(calendar);
            fragment.selectedDate = new GregorianCalendar();
            fragment.selectedDate.setTime(date);
            ConsoleLog.wtf("RideInfoFragment", "Set date npe");
        }
        ConsoleLog.wtf("Blackout2", fragment.selectedDate.getTime().toString());
        // Assigning the object, not its value, makes pickupDate and selectedDate one calendar
        // again, so later time edits through applyTime change both.
        AddressFormatter.pickupDate = fragment.selectedDate;
        RideInfoFragment.checkPotentialBlackout(fragment.getActivity(), fragment.selectedDate.getTime());
    }

}
