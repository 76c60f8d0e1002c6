// Stand-in for AndroidViewAnimations (com.daimajia.androidanimations, not served as classes on
// Maven Central): the animations YoYo can play. The app only uses Shake.
package com.daimajia.androidanimations.library;

import android.animation.ObjectAnimator;
import android.view.View;

public enum Techniques {
    /** Moves the view left and right with a shrinking swing, then back to its place. */
    Shake {
        @Override
        ObjectAnimator createAnimator(View target) {
            return ObjectAnimator.ofFloat(target, View.TRANSLATION_X,
                    0f, 25f, -25f, 25f, -25f, 15f, -15f, 6f, -6f, 0f);
        }
    };

    abstract ObjectAnimator createAnimator(View target);
}
