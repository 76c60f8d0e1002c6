/*
 * Reacts to the active-job lookup. An active job's reference is stored as the confirmation number,
 * and a socket connection is opened if none is up. No active job clears the stored id, and lookup
 * errors are ignored.
 */
package com.mivetix.iride.activities;

import android.content.Context;

import com.app.core.state.AddressFormatter;
import com.mivetix.iride.api.TransportationJsonClient;
import com.mivetix.iride.net.lookup.ActiveJobListener;

final class HomeSessionListener implements ActiveJobListener {
    private Context context;

    HomeSessionListener(HomeActivity activity, Context context) {
        this.context = context;
    }

    @Override
    public final void onActiveJob(String refId) {
        AddressFormatter.setConfirmationNumber(refId);
        // Checking first avoids opening a second connection when one is already up.
        if (!TransportationJsonClient.isConnected()) {
            TransportationJsonClient.connectWebSocketAsync(this.context, new NoOpBooleanListener(this));
        }
    }

    @Override
    public final void onNoActiveJob() {
        AddressFormatter.clearActiveJobId();
    }

    @Override
    public final void onJobError(String err) {
    }
}
