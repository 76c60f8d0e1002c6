/*
 * Recomputes the fragment's time display through updateTimeCalculated with the tag UTC6, which
 * tells it apart from RefreshRunnable's UTC5.
 */
package com.mivetix.iride.fragments;

final class EtaRefreshRunnable implements Runnable {
    private CurrentRideStatusFragment fragment;

    EtaRefreshRunnable(CurrentRideStatusFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        this.fragment.updateTimeCalculated("UTC6");
    }
}
