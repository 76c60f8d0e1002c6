/*
 * Runs the one retry of a send: RideSocketClient posts it 2 seconds after a send found the socket
 * closed. It sends if the socket is now connected, otherwise it logs and drops the message.
 */
package com.mivetix.iride.api;

import com.mivetix.iride.helper.ConsoleLog;

final class MessageSender implements Runnable {

    private RideSocketClient client;
    private String message;

    MessageSender(final RideSocketClient client, final String message) {
        this.client = client;
        this.message = message;
    }

    @Override
    public final void run() {
        if (this.client.isConnected()) {
            this.client.send(this.message);
        }
        else {
            ConsoleLog.wtf("WebSocketClientUsage", "failed to send message [" + this.message + "] twice...socket not connected");
        }
    }
}
