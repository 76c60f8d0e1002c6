/*
 * Closes the date popup when its cancel button is pressed, leaving the calendar unchanged.
 */
package com.mivetix.iride.view;

import android.content.DialogInterface;

final class DismissNegativeListener implements DialogInterface.OnClickListener {
    
    DismissNegativeListener(DatePickerPopup dpp) {
        
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
