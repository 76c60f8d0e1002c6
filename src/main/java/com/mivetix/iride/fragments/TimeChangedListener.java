package com.mivetix.iride.fragments;

import android.widget.TimePicker;

import com.app.core.state.AddressFormatter;
import com.mivetix.iride.helper.ConsoleLog;

import java.util.Calendar;

/**
 * Clamps the time first, then writes the picker's hour and minute, as clamped, to the shared pickup
 * date.
 */
final class TimeChangedListener implements TimePicker.OnTimeChangedListener {
    private RideInfoFragment fragment;

    TimeChangedListener( RideInfoFragment fragment ) {
        this.fragment = fragment;
    }

    @Override
    public final void onTimeChanged( TimePicker view, int hourOfDay, int minute ) {
        fragment.applyTime();
        ConsoleLog.wtf("RideInfoFragment", "OnTimeChanged "+hourOfDay+":"+minute);
        // Writes the clamped values applyTime left on the picker, not the raw ones.
        AddressFormatter.pickupDate.set(Calendar.HOUR_OF_DAY, view.getCurrentHour());
        AddressFormatter.pickupDate.set( Calendar.MINUTE, view.getCurrentMinute() );
        ConsoleLog.wtf( "Blackout", AddressFormatter.pickupDate.getTime().toString() );
        fragment.selectedDate = AddressFormatter.pickupDate;
    }
}
