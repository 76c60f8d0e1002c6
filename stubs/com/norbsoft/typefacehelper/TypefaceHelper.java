// Stand-in for TypefaceHelper (com.norbsoft.typefacehelper, not served on Maven Central): walks a
// view tree and gives every TextView the collection's face for its current style.
package com.norbsoft.typefacehelper;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Objects;

/**
 * Applies the application's typefaces, set once by init, to views.
 */
public final class TypefaceHelper {
    private static TypefaceCollection collection;

    private TypefaceHelper() {
    }

    public static synchronized void init(TypefaceCollection typefaceCollection) {
        collection = Objects.requireNonNull(typefaceCollection, "typefaceCollection");
    }

    /**
     * Sets the face on the view and, for a ViewGroup, on every view below it. A TextView whose
     * style has no face in the collection keeps its typeface.
     */
    public static void typeface(View view) {
        TypefaceCollection faces;
        synchronized (TypefaceHelper.class) {
            faces = collection;
        }
        if (faces == null) {
            throw new IllegalStateException("TypefaceHelper.init was not called");
        }
        apply(view, faces);
    }

    private static void apply(View view, TypefaceCollection faces) {
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            Typeface current = textView.getTypeface();
            int style = current == null ? Typeface.NORMAL : current.getStyle();
            Typeface face = faces.getTypeface(style);
            if (face != null) {
                textView.setTypeface(face);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                apply(group.getChildAt(i), faces);
            }
        }
    }
}
