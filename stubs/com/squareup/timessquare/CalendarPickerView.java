// Stand-in for Square's TimesSquare (com.squareup:android-times-square, not served as a usable jar
// on Maven Central). A ListView with one row per day from the minimum date up to, but not
// including, the maximum date; a tap on a row selects that day and tells the
// OnDateSelectedListener. No resources.
package com.squareup.timessquare;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

public class CalendarPickerView extends ListView {

    /**
     * Told when the user taps a day.
     */
    public interface OnDateSelectedListener {
        void onDateSelected(Date date);
    }

    private static final int SELECTED_COLOR = 0x4033B5E5;

    private final DayAdapter adapter = new DayAdapter();
    private final DateFormat rowFormat = DateFormat.getDateInstance(DateFormat.FULL);
    /** Midnight of the first day shown. */
    private Calendar firstDay;
    private int dayCount;
    private int selectedPosition = INVALID_POSITION;
    private OnDateSelectedListener onDateSelectedListener;

    public CalendarPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(adapter);
    }

    /**
     * Shows the days from minDate's day up to maxDate (exclusive) and selects selectedDate's day.
     *
     * @throws IllegalArgumentException if a date is null, minDate is not before maxDate, or
     *         selectedDate lies outside [minDate, maxDate)
     */
    public void init(Date selectedDate, Date minDate, Date maxDate) {
        if (selectedDate == null || minDate == null || maxDate == null) {
            throw new IllegalArgumentException("init needs non-null dates");
        }
        if (!minDate.before(maxDate)) {
            throw new IllegalArgumentException("minDate must be before maxDate: " + minDate + ", " + maxDate);
        }
        if (selectedDate.before(minDate) || !selectedDate.before(maxDate)) {
            throw new IllegalArgumentException("selectedDate must be in [minDate, maxDate): " + selectedDate);
        }
        firstDay = startOfDay(minDate);
        dayCount = 0;
        Calendar day = (Calendar) firstDay.clone();
        while (day.getTime().before(maxDate)) {
            dayCount++;
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        selectedPosition = daysFromFirst(selectedDate);
        adapter.notifyDataSetChanged();
        setSelection(selectedPosition);
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        onDateSelectedListener = listener;
    }

    @Override
    public boolean performItemClick(View view, int position, long id) {
        boolean handled = super.performItemClick(view, position, id);
        if (position >= 0 && position < dayCount) {
            selectedPosition = position;
            adapter.notifyDataSetChanged();
            if (onDateSelectedListener != null) {
                onDateSelectedListener.onDateSelected(dayAt(position));
            }
            handled = true;
        }
        return handled;
    }

    private static Calendar startOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    private int daysFromFirst(Date date) {
        Calendar target = startOfDay(date);
        Calendar day = (Calendar) firstDay.clone();
        int days = 0;
        while (day.before(target)) {
            days++;
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        return days;
    }

    /** Midnight of the day at the position. */
    private Date dayAt(int position) {
        Calendar day = (Calendar) firstDay.clone();
        day.add(Calendar.DAY_OF_MONTH, position);
        return day.getTime();
    }

    /**
     * Each row here is one day, while TimesSquare shows each month as a grid of weeks.
     */
    private final class DayAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return dayCount;
        }

        @Override
        public Date getItem(int position) {
            return dayAt(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView row = convertView instanceof TextView ? (TextView) convertView : newRow(parent.getContext());
            row.setText(rowFormat.format(dayAt(position)));
            row.setBackgroundColor(position == selectedPosition ? SELECTED_COLOR : Color.TRANSPARENT);
            row.setSelected(position == selectedPosition);
            return row;
        }

        private TextView newRow(Context context) {
            TextView row = new TextView(context);
            int padding = Math.round(14 * context.getResources().getDisplayMetrics().density);
            row.setPadding(padding, padding, padding, padding);
            return row;
        }
    }
}
