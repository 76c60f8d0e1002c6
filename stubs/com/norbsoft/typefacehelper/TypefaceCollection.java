// Stand-in for TypefaceHelper (com.norbsoft.typefacehelper, not served on Maven Central): the set
// of faces, one per Typeface style, that TypefaceHelper applies to TextViews.
package com.norbsoft.typefacehelper;

import android.graphics.Typeface;

import java.util.Objects;

/**
 * Typefaces keyed by style: Typeface.NORMAL, BOLD, ITALIC or BOLD_ITALIC.
 */
public final class TypefaceCollection {
    private final Typeface[] faces;

    private TypefaceCollection(Typeface[] faces) {
        this.faces = faces;
    }

    /**
     * Returns the face set for the style, or null when none was set or the style is unknown.
     */
    public Typeface getTypeface(int style) {
        if (style < 0 || style >= faces.length) {
            return null;
        }
        return faces[style];
    }

    public static final class Builder {
        private final Typeface[] faces = new Typeface[4];

        public Builder set(int style, Typeface typeface) {
            if (style < Typeface.NORMAL || style > Typeface.BOLD_ITALIC) {
                throw new IllegalArgumentException("Unknown typeface style: " + style);
            }
            faces[style] = Objects.requireNonNull(typeface, "typeface");
            return this;
        }

        public TypefaceCollection create() {
            return new TypefaceCollection(faces.clone());
        }
    }
}
