/*
 * The time picker is created only once, so each time it opens it is reset to the calendar's
 * current hour and minute. It then reflects setDate or an earlier pick rather than the values it
 * was built with.
 */
package com.mivetix.iride.view;

import android.app.TimePickerDialog;
import android.content.DialogInterface;

import java.util.Calendar;

final class DialogShowListener implements DialogInterface.OnShowListener {
    
    private DateControl control;
    private TimePickerDialog dialog;
    
    DialogShowListener(DateControl control, TimePickerDialog dialog) {
        this.control = control;
        this.dialog = dialog;
    }

    @Override
    public void onShow(DialogInterface dialogInt) {
        dialog.updateTime(control.calendar
                .get(Calendar.HOUR_OF_DAY), control.calendar
                .get(Calendar.MINUTE));
    }
}
