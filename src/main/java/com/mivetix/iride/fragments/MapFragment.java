/*
 * Map fragment that, once its activity exists, hands the GoogleMap to a MapReadyCallback if the
 * Google Maps app is installed; otherwise it shows a blocking dialog that offers an install.
 */
package com.mivetix.iride.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;


public final class MapFragment extends com.mivetix.iride.map.MapFragment {

    private MapReadyCallback callback;

    /**
     * The framework recreates the fragment through this public no-arg constructor; an instance
     * made that way has no callback, so onActivityCreated skips the hand-off.
     */
    public MapFragment() {
    }

    @SuppressLint("ValidFragment")
    private MapFragment(MapReadyCallback callback) {
        this();
        this.callback = callback;
    }

    /**
     * getApplicationInfo throws when the package is absent; every exception, a null activity
     * included, is reported as not installed.
     */
    private static boolean isGoogleMapsInstalled(Activity activity) {
        try {
            activity.getPackageManager().
                    getApplicationInfo("com.google.android.apps.maps", 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static MapFragment newInstance(MapReadyCallback callback) {
        return new MapFragment(callback);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FragmentActivity activity = getActivity();

        if (isGoogleMapsInstalled(activity)) {
            com.google.android.gms.maps.GoogleMap map = this.getMap();
            // getMap() can return null and the callback can be absent; in either case onMapReady
            // is not called.
            if (map != null) {
                if (callback != null)
                    callback.onMapReady(map);
            }

            // Not installed
        } else {
            final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("Google Maps Missing!");
            builder.setMessage("Google Maps is required for this application to run. Please restart your phone after installing.");
            // Not cancelable, so back and outside taps are ignored and the dialog closes only
            // through its Install button.
            builder.setCancelable(false);
            builder.setPositiveButton("Install", new InstallClickListener(activity));
            builder.create().show();
        }
    }
}
