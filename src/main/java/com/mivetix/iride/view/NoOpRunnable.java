/*
 * A runnable whose run does nothing; it only holds the given animation.
 */
package com.mivetix.iride.view;

final class NoOpRunnable implements Runnable {
    private AnimationThread animation;

    NoOpRunnable(AnimationThread animation) {
        this.animation = animation;
    }

    @Override
    public void run() {
    }
}
