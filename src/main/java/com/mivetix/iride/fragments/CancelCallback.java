package com.mivetix.iride.fragments;

import com.mivetix.iride.net.lookup.ActiveJobListener;

/**
 * Sends email 471 whatever the job lookup returns, including errors.
 */
final class CancelCallback implements ActiveJobListener {
    private CurrentRideStatusFragment fragment;

    CancelCallback(CurrentRideStatusFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onActiveJob(final String jobId) {
        CurrentRideStatusFragment.sendEmail(this.fragment, null, "471");
    }

    @Override
    public final void onNoActiveJob() {
        CurrentRideStatusFragment.sendEmail(this.fragment, null, "471");
    }

    @Override
    public final void onJobError(final String message) {
        CurrentRideStatusFragment.sendEmail(this.fragment, null, "471");
    }
}
