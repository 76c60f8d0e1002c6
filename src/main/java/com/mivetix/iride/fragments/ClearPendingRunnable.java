/*
 * When run, sets the fragment's lastStatusTime to null; it holds no other state.
 */
package com.mivetix.iride.fragments;

final class ClearPendingRunnable implements Runnable {
    private CurrentRideStatusFragment fragment;

    ClearPendingRunnable(CurrentRideStatusFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        this.fragment.lastStatusTime = null;
    }
}
