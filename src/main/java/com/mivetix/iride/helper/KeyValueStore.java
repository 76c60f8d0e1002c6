/*
 * Maps string keys to values and records each key once, in the order it was first put. get treats
 * a null or empty-string value as missing and tries fallbackValues. If that has nothing, get
 * returns the original value, so put("a", "") followed by get("a") gives "" rather than null.
 */
package com.mivetix.iride.helper;

import java.util.ArrayList;
import java.util.HashMap;

public final class KeyValueStore {
    private HashMap values;
    private HashMap fallbackValues;
    private ArrayList keys;

    public KeyValueStore() {
        values = new HashMap();
        fallbackValues = new HashMap();
        keys = new ArrayList();
    }

    public final void put(final String key, final Object value) {
        if (values.get(key) == null) {
            values.remove(key);
        }
        if (keys.indexOf(key) == -1) {
            keys.add(key);
        }
        values.put(key, value);
    }

    public final Object get(final String key) {
        Object obj = values.get(key);
        if (obj == null || (obj instanceof String && ((String) obj).isEmpty())) {
            obj = fallbackValues.get(key);
            if (obj == null) {
                obj = values.get(key);
            }
        }
        return obj;
    }
}
