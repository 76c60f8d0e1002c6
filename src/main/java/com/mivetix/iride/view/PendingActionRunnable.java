/*
 * Ends an animation. Clearing animationThread unlocks the control. Any queued action is then taken
 * and cleared before it runs, so it runs once and can start a new animation itself.
 */
package com.mivetix.iride.view;

final class PendingActionRunnable implements Runnable {
    private AnimationThread animation;

    PendingActionRunnable(AnimationThread animation) {
        this.animation = animation;
    }

    @Override
    public void run() {
        animation.control.animationThread = null;

        if (animation.control.pendingAction != null) {
            final Runnable pendingAction = animation.control.pendingAction;
            animation.control.pendingAction = null;
            pendingAction.run();
        }
    }
}
