package com.mivetix.iride.fragments;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Install button of the "Google Maps Missing!" dialog: opens the Google Maps page of the Play
 * Store app, or of the Play Store web site when no store app is installed, and then closes the
 * activity, which cannot run without the map.
 */
final class InstallClickListener implements DialogInterface.OnClickListener {
    private static final String MAPS_PACKAGE = "com.google.android.apps.maps";

    private Activity activity;

    InstallClickListener(final Activity activity) {
        this.activity = activity;
    }

    public final void onClick(final DialogInterface dialog, final int which) {
        try {
            // A market: URI needs a store app; without one startActivity throws
            // ActivityNotFoundException and the web page opens instead.
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + MAPS_PACKAGE)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + MAPS_PACKAGE)));
        }
        // Reached after either intent starts, so the activity closes even when the store opened.
        activity.finish();
    }
}
