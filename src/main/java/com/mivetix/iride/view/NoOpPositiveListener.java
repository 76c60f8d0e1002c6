/*
 * Gives the popup's "Set" button a handler that does nothing; ConfirmDateClickListener then takes
 * over its clicks.
 */
package com.mivetix.iride.view;

import android.content.DialogInterface;

final class NoOpPositiveListener implements DialogInterface.OnClickListener {
    
    // no-op
    NoOpPositiveListener(DatePickerPopup dpp) {
        
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {}
}
