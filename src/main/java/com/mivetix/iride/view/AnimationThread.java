package com.mivetix.iride.view;

import com.app.core.state.AddressFormatter;

/**
 * Moves the remaining distance down to zero, posting each step to the main thread and sleeping
 * 25 ms between steps.
 */
final class AnimationThread extends Thread {
    final ReservationControl control;
    final int totalSteps;
    final PositionListener listener;
    int remaining;

    AnimationThread(ReservationControl control, int totalSteps, PositionListener listener) {
        this.control = control;
        this.totalSteps = totalSteps;
        this.listener = listener;
        remaining = totalSteps;
    }

    @Override
    public void run() {
        AddressFormatter.post(new NoOpRunnable(this));

        // Each step covers a fifth of the remaining distance, rounded up.
        int movement;
        // Ceil keeps every step at least 1, so the loop always reaches 0: for 100 the steps are
        // 20, 16, 13, 11 and so on.
        while ((movement = (int) Math.ceil(remaining / 5.0)) != 0) {

            remaining -= movement;

            AddressFormatter.post(new AnimationStepRunnable(this));

            try {
                sleep(25);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The pending action runs only after the last step has been posted.
        AddressFormatter.post(new PendingActionRunnable(this));

        interrupt();
    }
}
