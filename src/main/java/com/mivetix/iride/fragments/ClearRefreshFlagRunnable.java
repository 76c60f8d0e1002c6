/*
 * Posted with a 1000 ms delay by CardsLoadTask to clear the fragment's refresh throttle, so the
 * next list update can insert payment types again.
 */
package com.mivetix.iride.fragments;

final class ClearRefreshFlagRunnable implements Runnable {
    private final CardsLoadTask task;

    ClearRefreshFlagRunnable( CardsLoadTask task ) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.factory.parent.fragment.refreshThrottled = false;
    }
}
