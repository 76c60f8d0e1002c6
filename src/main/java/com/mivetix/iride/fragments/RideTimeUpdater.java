/*
 * Runnable that records the given Time as the owner's lastRideTime, then starts an active-job
 * check whose ResponseHandler schedules the next poll.
 */
package com.mivetix.iride.fragments;

import android.text.format.Time;

import com.mivetix.iride.net.lookup.RideRequestService;

final class RideTimeUpdater implements Runnable {
    final CurrentRideStatusFragment owner;
    private Time time;

    RideTimeUpdater(CurrentRideStatusFragment owner, Time time) {
        this.owner = owner;
        this.time = time;
    }

    @Override
    public void run() {
        owner.lastRideTime = time;

        RideRequestService.checkActiveJob(owner.context, new ResponseHandler(this));
    }
}
