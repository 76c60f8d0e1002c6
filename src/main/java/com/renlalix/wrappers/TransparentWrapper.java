/*
 * A FrameLayout whose opacity can be set through applyAlpha or the wrapperAlpha XML attribute,
 * which defaults to 1. Below Honeycomb, the value is kept in a field and drawn by a zero-length,
 * fill-after WrapperAlphaAnimation. On newer platforms, View.setAlpha is used directly.
 */
package com.renlalix.wrappers;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TransparentWrapper extends FrameLayout {

    /**
     * Current opacity; the legacy animation reads it on every frame.
     */
    float alpha;

    /**
     * Evaluated once at class load, so every instance uses the same path.
     */
    private static final boolean useLegacyAlpha = Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB;

    public TransparentWrapper(Context context) {
        super(context);
        initAlpha(1f);
    }

    public TransparentWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(
                attrs, WrapperAttributes.styleableIds, 0, 0);
        if (a != null) {
            // Index 0 of styleableIds is wrapperAlpha; if it is absent, the value is 1.
            initAlpha(a.getFloat(WrapperAttributes.alphaIndex, 1f));
        } else {
            initAlpha(1f);
        }
    }

    public final void applyAlpha(float alpha) {
        // The legacy path redraws only when the value changes; the newer path calls setAlpha and
        // invalidates every time.
        if (useLegacyAlpha) {
            if (alpha != this.alpha) {
                this.alpha = alpha;
                invalidate();
            }
        } else {
            setAlpha(alpha);
            invalidate();
        }
    }

    private void initAlpha(float alpha) {
        this.alpha = alpha;
        if (useLegacyAlpha) {
            // Installed on every legacy instance, even at alpha 1, so later applyAlpha calls only
            // need to invalidate.
            setAnimation(new WrapperAlphaAnimation(this));
            if (this.alpha != 1f) {
                invalidate();
            }
        } else {
            if (alpha != 1f) {
                setAlpha(this.alpha);
                invalidate();
            }
        }
    }
}
