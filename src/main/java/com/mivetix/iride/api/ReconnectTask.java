/*
 * When the app context is set, starts a new asynchronous web-socket connection; RideSocketClient
 * schedules this 5 seconds after an abnormal close (1006).
 */
package com.mivetix.iride.api;

import com.mivetix.iride.helper.AppGlobals;

final class ReconnectTask implements Runnable {

    ReconnectTask(final RideSocketClient client) {
    }

    @Override
    public final void run() {
        if (AppGlobals.appContext != null)
            TransportationJsonClient.connectWebSocketAsync(AppGlobals.appContext, new ReconnectLogger(this));
    }

}
