package com.mivetix.iride.config;

import android.content.Context;

import com.mivetix.allstate.R;

public final class ServerUrls {
    /**
     * When this is non-null the string resources are ignored entirely. Setting it to null switches
     * every getter to resources.
     */
    private static Environment activeEnvironment = Environment.MY;

    /**
     * Used to get the actively configured driver image URL.
     *
     * @param context is the application context (needed to load the default value if necessary).
     * @return <code>String</code> value for the currently configured driver image url root.
     */
    public static String getDriverImageUrl(Context context) {
        // STAGING and MY have an empty driver image URL, so callers get "" and not the resource
        // value.
        return (activeEnvironment != null) ? activeEnvironment.driverImageUrl : ResourceCache.getString(context, R.string.driver_image_url);
    }

    public static String getApiUrl(Context context) {
        return (activeEnvironment != null) ? activeEnvironment.apiUrl : ResourceCache.getString(context, R.string.api_url);
    }

    public static String getApiRootUrl(Context context) {
        return (activeEnvironment != null) ? activeEnvironment.apiUrl.replace("API/","") : ResourceCache.getString(context, R.string.api_url).replace("API/","");
    }

    public static String getSocketUrl(Context context) {
        return (activeEnvironment != null) ? activeEnvironment.socketUrl : ResourceCache.getString(context, R.string.socket_url);
    }
}
