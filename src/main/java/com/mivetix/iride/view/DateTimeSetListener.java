/*
 * Writes the hour and minute chosen in the time picker into the control's calendar, keeping its
 * date, then refreshes only the time label and notifies the listener. A picked time is never
 * checked with isDateValid, unlike a picked date.
 */
package com.mivetix.iride.view;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import com.mivetix.iride.helper.ConsoleLog;

import java.util.Calendar;
import java.util.Date;

final class DateTimeSetListener implements TimePickerDialog.OnTimeSetListener {
    private DateControl control;
    
    DateTimeSetListener(DateControl control) {
        this.control = control;
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        ConsoleLog.wtf("DateControl", "NEW onTimeSet " + hourOfDay + ":"
                + minute);
        control.calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        control.calendar.set(Calendar.MINUTE, minute);

        final Date newDate = control.calendar.getTime();
        control.updateTimeLabel(newDate);

        if (control.listener != null) {
            control.listener.onDateChanged(newDate);
        }
    }
}
