/*
 * A zero-duration animation kept applied after it ends, which paints its wrapper at the wrapper's
 * current alpha field each time it draws.
 */
package com.renlalix.wrappers;

import android.view.animation.Animation;
import android.view.animation.Transformation;

final class WrapperAlphaAnimation extends Animation {
    private TransparentWrapper wrapper;

    WrapperAlphaAnimation(TransparentWrapper wrapper) {
        this.wrapper = wrapper;

        setDuration(0);
        setFillAfter(true);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Reads the field at draw time, so updating alpha and invalidating is enough to change
        // opacity.
        t.setAlpha(wrapper.alpha);
    }
}
