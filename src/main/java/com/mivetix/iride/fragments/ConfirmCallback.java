/*
 * Reconnect callback that subscribes the web socket client to AppGlobals.activeJobNumber once the
 * connect attempt completes; it ignores its ResponseHandler argument.
 */
package com.mivetix.iride.fragments;

import com.mivetix.iride.api.ReconnectCallback;
import com.mivetix.iride.api.TransportationJsonClient;
import com.mivetix.iride.helper.AppGlobals;

final class ConfirmCallback implements ReconnectCallback {
    ConfirmCallback(ResponseHandler owner) {

    }

    @Override
    public void onComplete(boolean success) {
        // Runs whether success is true or false.
        TransportationJsonClient.getWebSocketClient().subscribeJob(AppGlobals.activeJobNumber);
    }
}
