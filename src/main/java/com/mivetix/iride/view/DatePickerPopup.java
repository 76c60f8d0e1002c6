/*
 * Date picker dialog that keeps the current choice in its own fields and leaves applying it to
 * ConfirmDateClickListener, so a listener can reject a date without the dialog closing.
 */
package com.mivetix.iride.view;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.DatePicker;

import com.mivetix.allstate.R;

final class DatePickerPopup extends DatePickerDialog {
    final DateControl control;
    int year, month, day;

    public DatePickerPopup(DateControl control, Context context, int year,
            int monthOfYear, int dayOfMonth) {
        // No date-set callback is given, because the picked values are read from the fields
        // instead.
        super(context, null, year, monthOfYear, dayOfMonth);
        this.control = control;
        this.year = year;
        this.month = monthOfYear;
        this.day = dayOfMonth;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setButton(BUTTON_POSITIVE, "Set", new NoOpPositiveListener(this));
        setButton(BUTTON_NEGATIVE, getContext().getString(R.string.cancel),
                new DismissNegativeListener(this));

        final Button positiveButton = getButton(BUTTON_POSITIVE);

        // Setting the view's click listener overrides the handler given to setButton, so clicks
        // reach ConfirmDateClickListener.
        if (positiveButton != null) {
            positiveButton
                    .setOnClickListener(new ConfirmDateClickListener(this));
        }
    }

    @Override
    public void onDateChanged(final DatePicker dView, int year, int month,
            int day) {
        // Keeps the latest picker position, with a 0-based month, for the confirm listener.
        this.year = year;
        this.month = month;
        this.day = day;
    }
}
