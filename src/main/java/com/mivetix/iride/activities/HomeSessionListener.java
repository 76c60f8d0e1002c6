package com.mivetix.iride.activities;

import android.content.Context;

import com.appdata.core.store.AddressFormatter;
import com.mivetix.iride.api.TransportationJsonClient;
import com.mivetix.iride.net.lookup.ActiveJobListener;

/**
 * Tracks whether the user has an active job, opening the socket connection when there is one.
 */
final class HomeSessionListener implements ActiveJobListener {
    private Context context;

    HomeSessionListener(HomeActivity activity, Context context) {
        this.context = context;
    }

    @Override
    public final void onActiveJob(String refId) {
        AddressFormatter.setActiveJob(refId);
        if (!TransportationJsonClient.isConnected()) {
            // The socket connects only when one is not already open, so repeated callbacks do not
            // open extra connections.
            TransportationJsonClient.connectWebSocketAsync(this.context, new NoOpBooleanListener(this));
        }
    }

    @Override
    public final void onNoActiveJob() {
        AddressFormatter.clearActiveJob();
    }

    @Override
    public final void onJobError(String err) {
    }
}
