/*
 * Callback handed to the asynchronous web socket connect for reservations; it keeps nothing from
 * the handler and only logs when the connection attempt completes.
 */
package com.mivetix.iride.bus.model;

import com.mivetix.iride.api.ReconnectCallback;
import com.mivetix.iride.helper.ConsoleLog;

final class SocketConnectionListener implements ReconnectCallback {

    SocketConnectionListener(JsonResponseHandler handler) {}

    @Override
    public final void onComplete(boolean success) {
        ConsoleLog.wtf("SuccessfulJSONResponse", "socket connection completed " + true);
    }

}
