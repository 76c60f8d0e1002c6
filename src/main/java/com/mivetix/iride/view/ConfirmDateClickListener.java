/*
 * Takes over the date popup's "Set" button. The picked date is applied only if there is no
 * listener or the listener accepts it; otherwise the popup stays open. Applying writes year, month
 * and day into the control's calendar while keeping the time of day, refreshes the label, notifies
 * the listener and dismisses the popup.
 */
package com.mivetix.iride.view;

import android.view.View;

import java.util.Calendar;
import java.util.Date;

final class ConfirmDateClickListener implements View.OnClickListener {
    
    private DatePickerPopup dialog;
    
    ConfirmDateClickListener(DatePickerPopup dialog) {
        this.dialog = dialog;
    }
    
    private void applySelectedDate() {
        dialog.control.calendar.set(Calendar.YEAR, dialog.year);

        dialog.control.calendar.set(Calendar.MONTH, dialog.month);

        dialog.control.calendar.set(Calendar.DAY_OF_MONTH, dialog.day);

        final Date newDate = dialog.control.calendar.getTime();

        dialog.control.updateDateLabel(newDate);

        if (dialog.control.listener != null) {
            dialog.control.listener.onDateChanged(newDate);
        }

        dialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        if (dialog.control.listener == null ||
                dialog.control.listener.isDateValid(dialog.year, dialog.month, dialog.day)) {
            applySelectedDate();
        }
    }
}
