package com.mivetix.iride.fragments;

import android.widget.TimePicker;

import com.app.core.state.AddressFormatter;
import com.mivetix.iride.helper.ConsoleLog;

import java.util.Calendar;

/**
 * Clamps the time first, then writes the picker's raw hour and minute to the shared pickup date.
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
        // Writes the raw values, not the clamped ones from applyTime.
        AddressFormatter.pickupDate.set(Calendar.HOUR_OF_DAY, hourOfDay);
        AddressFormatter.pickupDate.set( Calendar.MINUTE, minute );
        ConsoleLog.wtf( "Blackout", AddressFormatter.pickupDate.getTime().toString() );
        fragment.selectedDate = AddressFormatter.pickupDate;
    }
}
