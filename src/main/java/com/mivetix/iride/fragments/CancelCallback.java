/*
 * Feeds a job lookup's outcome into CurrentRideStatusFragment.resolveRideStatus. The job id and
 * error message are dropped, so all three methods make the same call.
 */
package com.mivetix.iride.fragments;

import com.mivetix.iride.net.lookup.ActiveJobListener;

/**
 * Resolves the screen with no ride (tag 471) whatever the job lookup returns, including errors.
 */
final class CancelCallback implements ActiveJobListener {
    private CurrentRideStatusFragment fragment;

    CancelCallback(CurrentRideStatusFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onActiveJob(final String jobId) {
        // A found job still leads to the no-ride resolution; its id is not passed on.
        this.fragment.resolveRideStatus(null, "471");
    }

    @Override
    public final void onNoActiveJob() {
        this.fragment.resolveRideStatus(null, "471");
    }

    @Override
    public final void onJobError(final String message) {
        this.fragment.resolveRideStatus(null, "471");
    }
}
