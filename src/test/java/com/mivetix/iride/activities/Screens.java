package com.mivetix.iride.activities;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.mivetix.iride.config.ResourceCache;

import java.lang.reflect.Field;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** What the sign-in, register and menu tests read from the screen, and how they type. */
final class Screens {

    private Screens() {
    }

    /** The text of the progress dialog on screen, or null. */
    static String progress() {
        // The cast holds because shown(true) returns only progress dialogs.
        ProgressDialog d = (ProgressDialog) shown(true);
        return d == null ? null : String.valueOf(shadowOf(d).getMessage());
    }

    /** The text of the last message on screen (not a progress dialog), or null. */
    static String message() {
        AlertDialog d = (AlertDialog) shown(false);
        return d == null ? null : String.valueOf(shadowOf(d).getMessage());
    }

    /**
     * Returns the last showing dialog of the requested kind. ProgressDialog extends AlertDialog,
     * so the kind is told apart by instanceof ProgressDialog.
     */
    private static Dialog shown(boolean progress) {
        Dialog last = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // The list also keeps dismissed dialogs, so isShowing filters them out.
            if (d.isShowing() && d instanceof AlertDialog && progress == d instanceof ProgressDialog) {
                last = d;
            }
        }
        return last;
    }

    static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    static String text(Activity screen, int view) {
        return ((TextView) screen.findViewById(view)).getText().toString();
    }

    /** Runs the body as in an app built with the given bools.xml flag, then puts the flag back. */
    @SuppressWarnings("unchecked")
    static void withFlag(int flag, boolean value, Runnable body) throws Exception {
        // The built value, restored when the body ends.
        boolean built = ResourceCache.getBoolean(RuntimeEnvironment.getApplication(), flag);
        Field cache = ResourceCache.class.getDeclaredField("cache");
        cache.setAccessible(true);
        Map<Integer, Object> booleans = null;
        // The cache maps each type to an id-to-value map. The one holding a Boolean under this id
        // is the map to overwrite.
        for (Map<Integer, Object> byType : ((Map<?, Map<Integer, Object>>) cache.get(null)).values()) {
            if (byType.get(flag) instanceof Boolean) {
                booleans = byType;
            }
        }
        // Writing into the cache makes reads through ResourceCache see the new value. The finally
        // block restores the old value even if the body fails.
        booleans.put(flag, value);
        try {
            body.run();
        } finally {
            booleans.put(flag, built);
        }
    }
}
