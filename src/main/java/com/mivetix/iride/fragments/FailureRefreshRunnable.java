/*
 * Posted by ResponseHandler after a job-check error; runs scheduleActiveJobPoll to start the next
 * check.
 */
package com.mivetix.iride.fragments;

final class FailureRefreshRunnable implements Runnable {
    private ResponseHandler owner;

    FailureRefreshRunnable(ResponseHandler owner) {

        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.owner.scheduleActiveJobPoll();
    }
}
