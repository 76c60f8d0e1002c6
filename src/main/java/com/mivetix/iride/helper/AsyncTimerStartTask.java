/*
 * Posted by AsyncTimer.start, it copies the task and interval into the timer and marks it running.
 * It then schedules the first tick one interval later, not at once.
 */
package com.mivetix.iride.helper;

import com.app.core.state.AddressFormatter;

final class AsyncTimerStartTask implements Runnable {

    private AsyncTimer timer;
    private Runnable task;
    private long interval;

    AsyncTimerStartTask(final AsyncTimer timer, final Runnable task, final long interval) {
        this.timer = timer;
        this.task = task;
        this.interval = interval;
    }

    public final void run() {
        // If already stopped, raise an exception
        if (this.timer.stopped) {
            // Thrown when this posted task runs after the stop task has run; the timer's fields
            // stay unchanged.
            throw new IllegalStateException("AsyncTimer is stopped");
        }

        // Set running properties
        this.timer.task = this.task;
        this.timer.interval = this.interval;
        this.timer.running = true;

        // Start the first tick
        AddressFormatter.postDelayed(new AsyncTimerTickTask(this.timer), this.timer.interval);
    }
}
