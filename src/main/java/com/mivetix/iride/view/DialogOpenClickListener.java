/*
 * Shows the one time picker built in DateControl.init each time the time area is tapped.
 */
package com.mivetix.iride.view;

import android.app.TimePickerDialog;
import android.view.View;

final class DialogOpenClickListener implements View.OnClickListener {
    
    private TimePickerDialog dialog;
    
    DialogOpenClickListener(DateControl control, TimePickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.show();
    }
}
