// Stand-in for Crashlytics (com.crashlytics.android, not served on Maven Central): a kit for
// Fabric.with whose setters keep the user values they are given and send nothing.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

import java.util.HashMap;
import java.util.Map;

/**
 * Crash reporting kit. The app sets the user's identifier, name and account id after login.
 */
public class Crashlytics extends Kit {
    private static String userIdentifier;
    private static String userName;
    private static final Map<String, String> strings = new HashMap<>();

    public Crashlytics() {
    }

    public static synchronized void setUserIdentifier(String identifier) {
        userIdentifier = identifier;
    }

    public static synchronized void setUserName(String name) {
        userName = name;
    }

    public static synchronized void setString(String key, String value) {
        strings.put(key, value);
    }
}
