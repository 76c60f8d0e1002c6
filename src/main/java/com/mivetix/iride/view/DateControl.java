/*
 * A view that shows the time and date of one shared Calendar, each with a tap area that opens a
 * picker. The time picker is built once in init and reused, and it resets itself from the calendar
 * each time it is shown. The date picker is created anew on each tap. Both pickers write back into
 * the calendar, refresh their label and notify the optional DateSelectionListener, which may also
 * veto a picked date.
 */
package com.mivetix.iride.view;

import android.annotation.SuppressLint;
import android.app.TimePickerDialog;
import android.content.Context;
import android.text.format.Time;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivetix.allstate.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Date control.
 */
@SuppressLint("SimpleDateFormat")
public class DateControl extends FrameLayout {
    /**
     * Twelve-hour format, so 14:05 shows as "02:05 PM". The time picker is built in 12-hour mode
     * too.
     */
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a");
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Replaced by setDate. The pickers and listeners read this field each time, so they follow the
     * new instance.
     */
    Calendar calendar;
    DateSelectionListener listener;
    private TextView timeLabel, dateLabel;

    public DateControl(Context context) {
        super(context);
        init(context);
    }

    public DateControl(Context context, AttributeSet attr) {
        super(context, attr);
        init(context);
    }

    public final void setListener(DateSelectionListener listener) {
        this.listener = listener;
    }
    
    /**
     * Replaces the calendar with one set to date and refreshes both labels without notifying the
     * listener.
     */
    public final void setDate(Date date) {
        calendar = Calendar.getInstance();
        calendar.setTime(date);
        updateTimeLabel(date);
        updateDateLabel(date);
    }

    /**
     * Common initialization code.
     */
    @SuppressLint("NewApi")
    @SuppressWarnings("deprecation")
    private void init(Context context) {
        final View timeControlLayout = LayoutInflater.from(context)
                .inflate(R.layout.date_control_layout, null);
        
        // This runs from a constructor, before setDate can be called, so the calendar starts at
        // the current moment.
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }
        final Date selectedDate = calendar.getTime();
        
        // If inflation returns nothing, no child is added and both labels stay null.
        if (timeControlLayout != null) {
            String timeText = timeFormat.format(selectedDate);
            timeLabel = (TextView) timeControlLayout
                    .findViewById(R.id.time_label);
            timeLabel.setText(timeText);

            Time time = new Time();
            time.set(selectedDate.getTime());

            final RelativeLayout editTimeControl = (RelativeLayout) timeControlLayout
                    .findViewById(R.id.edit_time_control);

            // Time contorl code
            int selectedHour, selectedMinute;
            selectedHour = calendar.get(Calendar.HOUR_OF_DAY);
            selectedMinute = calendar.get(Calendar.MINUTE);

            // Created with the current hour and minute. DialogShowListener updates them each time
            // it is shown, so later changes appear.
            final TimePickerDialog dialog = new TimePickerDialog(context,
                    new DateTimeSetListener(this), selectedHour, selectedMinute, false);
            dialog.setOnShowListener(new DialogShowListener(this, dialog));

            editTimeControl.setOnClickListener(new DialogOpenClickListener(this, dialog));

            // Date control code
            String dateText = dateFormat.format(selectedDate);
            dateLabel = (TextView) timeControlLayout
                    .findViewById(R.id.date_label);
            dateLabel.setText(dateText);

            final RelativeLayout editDateControl = (RelativeLayout) timeControlLayout
                    .findViewById(R.id.edit_date_control);

            editDateControl.setOnClickListener(new DateClickListener(this));

            addView(timeControlLayout);
        }
    }
    
    final void updateTimeLabel(Date newDate) {
        String timeText = timeFormat.format(newDate);
        timeLabel.setText(timeText);
    }

    final void updateDateLabel(Date newDate) {
        String date = dateFormat.format(newDate);
        dateLabel.setText(date);
    }


    /**
     * Opens the date picker for the selected date.
     */
    public final void showDatePicker() {
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }
        int selectedYear = calendar.get(Calendar.YEAR);
        // Calendar months start at 0, the same base the date picker takes, so no conversion is
        // needed.
        int selectedMonth = calendar.get(Calendar.MONTH);
        int selectedDay = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerPopup dialog = new DatePickerPopup(this, getContext(),
                selectedYear, selectedMonth, selectedDay);

        Date checkedDate = calendar.getTime();

        // The title shows the date currently held in the calendar, in yyyy-MM-dd form, not the
        // date the user picks later.
        dialog.setTitle(dateFormat.format(checkedDate));

        dialog.show();
    }
    
}
