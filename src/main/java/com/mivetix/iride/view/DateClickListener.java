/*
 * Opens a new date picker for the control whenever the date area is tapped.
 */
package com.mivetix.iride.view;

import android.view.View;

final class DateClickListener implements View.OnClickListener {
    private DateControl control;
    
    DateClickListener(DateControl control) {
        this.control = control;
    }

    @Override
    public void onClick(View v) {
        control.showDatePicker();
    }
}
