/*
 * Button listener that opens the system location source settings screen with the stored context.
 * It then cancels the dialog, so the dialog's cancel listeners fire.
 */
package com.mivetix.iride.helper;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

final class LocationSettingsClickListener implements DialogInterface.OnClickListener {
    private Context context;

    LocationSettingsClickListener(final Context context) {
        this.context = context;
    }

    public final void onClick(final DialogInterface dialog, final int which) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        this.context.startActivity(intent);
        dialog.cancel();
    }
}
