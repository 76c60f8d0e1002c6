package com.mivetix.iride.helper;

import android.content.Context;
import android.util.Log;

import com.utils.text.format.FormatUtils;
import com.mivetix.allstate.R;
import com.mivetix.iride.application.IRideApplication;

/**
 * Provides a central interface for logging.
 */
public final class ConsoleLog {
    private static boolean checked = false;
    /**
     * While true, every level logs regardless of the device check, but isDeveloperBuild still runs
     * first on each call.
     */
    private static boolean forceLogging = true;

    /**
     * Trims the message to ensure that the Android logger can show it.
     */
    private static String sanitize(final String tag, final String message) {
        // A null message is logged as an empty string, with a warning naming the tag.
        String value = (message != null) ? message : "";
        if (message == null) {
            Log.w("Console", "[" + tag + "] message was NULL");
        }
        // Messages longer than 4137 characters are cut to their first 4137; shorter ones pass
        // unchanged.
        if (value.length() > 4137) {
            value = value.substring(0, 4137);
        }
        return value;
    }

    /**
     * Handles INFO log messages.
     *
     * @param tag Log tag
     * @param message Original message
     */
    public static void info(final String tag, String message) {
        message = sanitize(tag, message);
        if (isDeveloperBuild() || forceLogging) {
            Log.i(tag, message);
        }
    }

    /**
     * Handles VERBOSE log messages.
     *
     * @param tag
     * @param message
     */
    public static void verbose(final String tag, String message) {
        message = sanitize(tag, message);
        if (isDeveloperBuild() || forceLogging) {
            Log.v(tag, message);
        }
    }

    /**
     * Handles DEBUG log messages.
     *
     * @param tag
     * @param message
     */
    public static void debug(final String tag, String message) {
        message = sanitize(tag, message);
        if (isDeveloperBuild() || forceLogging) {
            Log.d(tag, message);
        }
    }

    /**
     * Handles WARNING log messages.
     *
     * @param tag
     * @param message
     */
    public static void warn(final String tag, String message) {
        message = sanitize(tag, message);
        if (isDeveloperBuild() || forceLogging) {
            Log.w(tag, message);
        }
    }

    /**
     * Handles ERROR log messages.
     *
     * @param tag
     * @param message
     */
    public static void error(final String tag, String message) {
        message = sanitize(tag, message);
        if (isDeveloperBuild() || forceLogging) {
            Log.e(tag, message);
        }
    }

    /**
     * Handles WhatATerribleFailure log messages.
     *
     * @param tag
     * @param message
     */
    public static void wtf(final String tag, String message) {
        message = sanitize(tag, message);
        if (isDeveloperBuild() || forceLogging) {
            Log.wtf(tag, message);
        }
    }

    private static boolean isDeveloperBuild() {
        // Only a true result is cached. A false result falls through and re-reads the device id on
        // every call, so a context that appears later can still switch this on.
        if (checked) {
            return checked;
        }
        try {
            Context context = IRideApplication.getAppContext();
            // Falls back to the global context when the application one is not set yet. With
            // neither, the result is false.
            if (context == null)
                context = AppGlobals.appContext;
            // matches() treats each resource string as a regular expression over the whole device
            // id.
            checked = (context != null) && (FormatUtils.getDeviceId(context).matches(context.getString(R.string.DEVELOPER_GENY)) || FormatUtils.getDeviceId(context).matches(context.getString(R.string.DEVELOPER_NATE_LG_PHONE_ID)));
        } catch (Exception e) {
            // Print stack trace
            Log.e("Console", "something went wrong, probably null context");
            e.printStackTrace();

            // Any failure counts as not a developer build and is retried on the next call.
            checked = false;
        }
        return checked;
    }
}
