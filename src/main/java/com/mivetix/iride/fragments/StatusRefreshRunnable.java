/*
 * Posted by ResponseHandler after an active job is handled; runs scheduleActiveJobPoll to start
 * the next check.
 */
package com.mivetix.iride.fragments;

final class StatusRefreshRunnable implements Runnable {
    private ResponseHandler owner;

    StatusRefreshRunnable(ResponseHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.owner.scheduleActiveJobPoll();
    }
}
