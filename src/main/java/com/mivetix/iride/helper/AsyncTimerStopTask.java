/*
 * Posted by AsyncTimer.stop. Clearing running makes the next tick return without rescheduling, and
 * setting stopped makes any later start throw.
 */
package com.mivetix.iride.helper;

final class AsyncTimerStopTask implements Runnable {

    private AsyncTimer timer;

    AsyncTimerStopTask(final AsyncTimer timer) {
        this.timer = timer;
    }

    public final void run() {
        this.timer.stopped = true;
        this.timer.running = false;
    }
}
