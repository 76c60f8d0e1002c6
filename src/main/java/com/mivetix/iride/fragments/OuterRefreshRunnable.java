/*
 * Runnable that calls scheduleActiveJobPoll on its CurrentRideStatusFragment when run.
 */
package com.mivetix.iride.fragments;

final class OuterRefreshRunnable implements Runnable {
    private CurrentRideStatusFragment owner;

    OuterRefreshRunnable(CurrentRideStatusFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.scheduleActiveJobPoll();
    }
}
