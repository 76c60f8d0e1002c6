/*
 * Repeats a task at a fixed delay. start and stop only post tasks through AddressFormatter, and
 * those tasks change the fields below; a stopped timer cannot start again.
 */
package com.mivetix.iride.helper;

import com.app.core.state.AddressFormatter;

public final class AsyncTimer {
    // Lifecycle
    boolean stopped;
    // Timer state
    boolean running;
    long interval;
    Runnable task;

    public final void start(final Runnable task, final long interval) {
        AddressFormatter.post(new AsyncTimerStartTask(this, task, interval));
    }

    public final void stop() {
        AddressFormatter.post(new AsyncTimerStopTask(this));
    }
}
