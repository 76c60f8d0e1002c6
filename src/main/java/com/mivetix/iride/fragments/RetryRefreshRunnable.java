package com.mivetix.iride.fragments;

final class RetryRefreshRunnable implements Runnable {
    private ResponseHandler owner;

    RetryRefreshRunnable(ResponseHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Re-enters the poll loop after a no-active-job result.
        owner.owner.owner.scheduleActiveJobPoll();
    }
}
