package com.mivetix.iride.helper;

import com.app.core.state.AddressFormatter;

final class AsyncTimerTickTask implements Runnable {

    private AsyncTimer timer;

    AsyncTimerTickTask(final AsyncTimer timer) {
        this.timer = timer;
    }

    public final void run() {
        // If the timer was canceled, just stop
        if (!this.timer.running) {
            // The chain ends here without rescheduling.
            return;
        }

        // Run the current tick task
        this.timer.task.run();

        // Schedule the next tick
        AddressFormatter.postDelayed(this, this.timer.interval);
    }
}
