/*
 * Listener for one active-job check started by RideTimeUpdater. Each outcome posts a runnable that
 * calls scheduleActiveJobPoll again after owner.owner.refreshDelay, so the checks keep repeating.
 */
package com.mivetix.iride.fragments;

import com.mivetix.iride.api.RideSocketClient;
import com.mivetix.iride.api.TransportationJsonClient;
import com.mivetix.iride.net.lookup.ActiveJobListener;
import com.mivetix.iride.helper.AppGlobals;

final class ResponseHandler implements ActiveJobListener {
    final RideTimeUpdater owner;

    ResponseHandler(RideTimeUpdater owner) {
        this.owner = owner;
    }

    @Override
    public void onActiveJob(final String confirmation) {
        // Stored first so ConfirmCallback can subscribe to it after the connect.
        AppGlobals.activeJobNumber = confirmation;

        if (!TransportationJsonClient.isConnected()) {
            com.app.core.state.AddressFormatter.setConfirmationNumber(confirmation);

            TransportationJsonClient.connectWebSocketAsync(owner.owner.context, new ConfirmCallback(this));
        } else {
            // When already connected, it subscribes only if the client is not on this confirmation
            // yet, which avoids a duplicate subscription.
            if(!RideSocketClient.matchesConfirmation(confirmation)) {
                TransportationJsonClient.getWebSocketClient().subscribeJob(confirmation);
            }
        }

        com.app.core.state.AddressFormatter.postDelayed(new StatusRefreshRunnable(this), owner.owner.refreshDelay);
    }

    @Override
    public void onNoActiveJob() {
        com.app.core.state.AddressFormatter.clearActiveJobId();

        // With no job, the stored job id is cleared and the fragment's status is resolved with a
        // null ride.
        owner.owner.resolveRideStatus(null, "539");

        com.app.core.state.AddressFormatter.postDelayed(new RetryRefreshRunnable(this), owner.owner.refreshDelay);
    }

    @Override
    public void onJobError(String confirmation) {
        com.app.core.state.AddressFormatter.postDelayed(new FailureRefreshRunnable(this), owner.owner.refreshDelay);
    }
}
