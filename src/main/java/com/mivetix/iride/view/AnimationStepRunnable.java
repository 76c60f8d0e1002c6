package com.mivetix.iride.view;

final class AnimationStepRunnable implements Runnable {
    private AnimationThread animation;

    AnimationStepRunnable(AnimationThread animation) {
        this.animation = animation;
    }

    @Override
    public void run() {
        // Reports completed steps as total minus remaining, which rises from 0 toward the total.
        animation.animation.onPosition(
                animation.totalSteps - animation.remaining, animation.totalSteps);
    }
}
