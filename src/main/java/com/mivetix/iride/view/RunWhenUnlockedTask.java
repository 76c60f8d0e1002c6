/*
 * Runs the action now if no animation thread is set. Otherwise it stores the action in
 * pendingAction, replacing any action already waiting there.
 */
package com.mivetix.iride.view;

final class RunWhenUnlockedTask implements Runnable {
    private ReservationControl control;
    private Runnable action;

    RunWhenUnlockedTask(ReservationControl control, Runnable action) {
        this.control = control;
        this.action = action;
    }

    @Override
    public final void run() {
        if (control.animationThread != null) {
            control.pendingAction = action;
        } else {
            action.run();
        }
    }
}
