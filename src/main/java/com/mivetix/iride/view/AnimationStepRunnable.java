package com.mivetix.iride.view;

final class AnimationStepRunnable implements Runnable {
    private AnimationThread animation;
    // Taken when the step is posted, as the thread moves on before the step runs.
    private int position;

    AnimationStepRunnable(AnimationThread animation) {
        this.animation = animation;
        position = animation.totalSteps - animation.remaining;
    }

    @Override
    public void run() {
        // Reports completed steps as total minus remaining, which rises from 0 toward the total.
        animation.listener.onPosition(position, animation.totalSteps);
    }
}
