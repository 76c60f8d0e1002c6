/*
 * WebSocket client for StatusFragment. On open it subscribes to the stored confirmation's job.
 * When car info is shown and the ride has a driver, it also subscribes to that driver. Incoming
 * messages are logged and handed to AddressFormatter.post as MessageDispatcher runnables. A close
 * does nothing, and errors are only logged.
 */
package com.mivetix.iride.fragments;

import com.mivetix.iride.helper.ConsoleLog;

import java.net.URI;

import org.json.JSONObject;

final class StatusSocket extends org.java_websocket.client.WebSocketClient {
    final StatusFragment owner;

    public StatusSocket(StatusFragment owner, URI serverUri) {
        super(serverUri);
        this.owner = owner;
    }

    void sendJson(JSONObject json) {
        send(json.toString());
    }

    @Override
    public void onOpen(org.java_websocket.handshake.ServerHandshake handshake) {
        try {
            JSONObject consumerSubscribandSubscribeDriver = new JSONObject();
            consumerSubscribandSubscribeDriver.put("command", "consumersubscribejob");
            consumerSubscribandSubscribeDriver.put("confirmation", com.app.core.state.AddressFormatter.getConfirmationNumber());

            sendJson(consumerSubscribandSubscribeDriver);

            // The driver message reuses the same JSONObject, replacing command and adding driver,
            // so it still carries the confirmation field.
            if(owner.carInfoShown && owner.currentRide != null && owner.currentRide.getDriver() != null) {
                consumerSubscribandSubscribeDriver.put("command", "consumersubscribedriver");
                consumerSubscribandSubscribeDriver.put("driver", owner.currentRide.getDriver().getId());

                sendJson(consumerSubscribandSubscribeDriver);
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onMessage(String message) {
        ConsoleLog.wtf("StatusFragment", message);
        com.app.core.state.AddressFormatter.post(new MessageDispatcher(this, message));
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
    }

    @Override
    public void onError(Exception ex) {
        ConsoleLog.wtf("StatusFragment", "socket error " + ex);
    }

    /**
     * Closes the connection when it exists and is open, as stopSocket needs; a null connection is
     * left alone.
     */
    public void closeIfOpen() {
        org.java_websocket.WebSocket connection = getConnection();
        boolean open = connection != null && connection.isOpen();
        if (open) {
            close();
        }
    }

}
