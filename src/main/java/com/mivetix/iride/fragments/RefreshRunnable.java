/*
 * When run, recomputes the fragment's time display through updateTimeCalculated with the tag UTC5,
 * which differs from EtaRefreshRunnable's UTC6.
 */
package com.mivetix.iride.fragments;

final class RefreshRunnable implements Runnable {
    private CurrentRideStatusFragment fragment;

    RefreshRunnable(CurrentRideStatusFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        this.fragment.updateTimeCalculated("UTC5");
    }
}
