package com.app.common;

import java.util.HashMap;
import java.util.Map;

/**
 * In-memory details of the signed-in user, set at login. Nothing here is persisted or logged.
 */
public final class AuthStore {

    /**
     * Static fields, so the whole process shares one signed-in user until clear runs.
     */
    private static String username;
    private static String accessToken;
    /**
     * clear empties this same map in place; the instance is never replaced.
     */
    private static final Map<String, String> values = new HashMap<String, String>();

    private AuthStore() {
    }

    public static void setUsername(String name) {
        username = name;
    }

    public static void setAccessToken(String token) {
        accessToken = token;
    }

    public static String getAccessToken() {
        return accessToken;
    }

    public static void put(String key, String value) {
        values.put(key, value);
    }

    /** Forgets everything, on logout. */
    public static void clear() {
        username = null;
        accessToken = null;
        values.clear();
    }
}
