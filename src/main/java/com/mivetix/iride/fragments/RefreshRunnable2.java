package com.mivetix.iride.fragments;

/**
 * Recomputes the displayed time, tagged UTC6 for logging.
 */
final class RefreshRunnable2 implements Runnable {
    private CurrentRideStatusFragment fragment;

    RefreshRunnable2(CurrentRideStatusFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        this.fragment.updateTimeCalculated("UTC6");
    }
}
