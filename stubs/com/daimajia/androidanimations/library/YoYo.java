// Stand-in for AndroidViewAnimations (com.daimajia.androidanimations, not served as classes on
// Maven Central): YoYo.with(technique).duration(ms).playOn(view) starts the technique's animator.
package com.daimajia.androidanimations.library;

import android.animation.ObjectAnimator;
import android.view.View;

import java.util.Objects;

public final class YoYo {
    private YoYo() {
    }

    public static AnimationComposer with(Techniques technique) {
        return new AnimationComposer(Objects.requireNonNull(technique, "technique"));
    }

    public static final class AnimationComposer {
        private final Techniques technique;
        private long duration = 1000L;

        private AnimationComposer(Techniques technique) {
            this.technique = technique;
        }

        public AnimationComposer duration(long duration) {
            this.duration = duration;
            return this;
        }

        /**
         * Starts the animation on the view; must be called on the thread that owns the view.
         */
        public void playOn(View target) {
            ObjectAnimator animator = technique.createAnimator(Objects.requireNonNull(target, "target"));
            animator.setDuration(duration);
            animator.start();
        }
    }
}
