// Part of the stand-in for the RideHub dispatch server (see StandInServer): its ride WebSocket.
package com.ridehub.standin;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The ride socket (consumerService / consumerServiceSecure). Client messages are {"command":..., "confirmation":...,
 * "driver":...}; server messages are {"Command":..., "Data":{...}}: the ride on consumersubscribejob and on every
 * status change (dispatchupdatestatus), the car position on consumersubscribedriver and then every dispatcher tick
 * (position), and a heartbeat.
 */
final class RideSocket extends WebSocketServer {
    /** Per connection: the user it speaks for (from ?id=, a UserID or a token; may stay null) and its subscriptions. */
    private static final class Subscriber {
        String userId;
        final Set<String> confirmations = new HashSet<>();
        final Set<String> drivers = new HashSet<>();
    }

    private final State state;
    private final StandInServer.Log log;

    RideSocket(InetSocketAddress address, State state, StandInServer.Log log) {
        super(address);
        this.state = state;
        this.log = log;
        setReuseAddr(true);
    }

    @Override
    public void onStart() {
        log.line("ride socket listening on " + getAddress());
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        Subscriber s = new Subscriber();
        String resource = handshake.getResourceDescriptor();
        int at = resource.indexOf("id=");
        String id = at < 0 ? "" : URLDecoder.decode(resource.substring(at + 3).split("&")[0], StandardCharsets.UTF_8);
        synchronized (state) {
            if (state.users.containsKey(id)) {
                s.userId = id;
            } else if (state.tokens.containsKey(id)) {
                s.userId = state.tokens.get(id).userId;
            }
        }
        conn.setAttachment(s);
        log.line("ws open " + resource + " user=" + s.userId);
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        Subscriber s = conn.getAttachment();
        try {
            JSONObject in = new JSONObject(message);
            String command = in.optString("command", in.optString("Command")).toLowerCase();
            String conf = in.optString("confirmation");
            log.line("ws <- " + message);
            synchronized (state) {
                State.Ride ride = state.ride(conf);
                if (ride != null && s.userId != null && !ride.userId.equals(s.userId)) {
                    ride = null;
                }
                if (command.equals("consumersubscribejob")) {
                    if (ride == null && s.userId != null) {
                        ride = state.activeRide(s.userId);
                    }
                    if (ride != null) {
                        s.userId = ride.userId;
                        s.confirmations.add(ride.conf);
                        send(conn, "consumersubscribejob", state.socketJson(ride));
                    }
                } else if (command.equals("consumersubscribedriver")) {
                    String driver = in.optString("driver");
                    for (State.Car c : state.cars) {
                        if (ride == null && c.driverId.equals(driver) && c.rideConf != null) {
                            State.Ride r = state.ride(c.rideConf);
                            ride = s.userId == null || r.userId.equals(s.userId) ? r : null;
                        }
                    }
                    if (ride != null && ride.car != null) {
                        s.drivers.add(ride.car.driverId);
                        s.confirmations.add(ride.conf);
                        send(conn, "consumersubscribedriver", State.positionJson(ride.car));
                    }
                } else if (command.equals("heartbeat")) {
                    heartbeat(conn);
                }
            }
        } catch (JSONException e) {
            log.line("ws bad message " + message);
        }
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        log.line("ws close " + code + " " + reason);
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        log.line("ws error " + ex);
    }

    private void send(WebSocket conn, String command, JSONObject data) {
        if (conn.isOpen()) {
            try {
                String text = new JSONObject().put("Command", command).put("Data", data).toString();
                conn.send(text);
                if (!command.equals("position")) {
                    log.line("ws -> " + text);
                }
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static boolean follows(Subscriber s, State.Ride r) {
        return s != null && (r.userId.equals(s.userId) || s.confirmations.contains(r.conf));
    }

    /** Every status change goes to all sockets of the rider and to every socket subscribed to the ride. */
    void statusChanged(State.Ride r) {
        try {
            JSONObject data = state.socketJson(r);
            for (WebSocket conn : getConnections()) {
                if (follows(conn.getAttachment(), r)) {
                    send(conn, "dispatchupdatestatus", data);
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The car position goes to sockets subscribed to the driver and also to those following the ride: the app only
     * sends consumersubscribedriver right after a consumersubscribejob reply, when a fresh booking has no driver yet.
     */
    void carMoved(State.Ride r) {
        try {
            JSONObject data = State.positionJson(r.car);
            for (WebSocket conn : getConnections()) {
                Subscriber s = conn.getAttachment();
                if (s != null && (s.drivers.contains(r.car.driverId) || follows(s, r))) {
                    send(conn, "position", data);
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    void heartbeatAll() {
        for (WebSocket conn : getConnections()) {
            heartbeat(conn);
        }
    }

    private void heartbeat(WebSocket conn) {
        try {
            send(conn, "heartbeat", new JSONObject().put("time", System.currentTimeMillis() / 1000));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Closes every socket with 1000 (a normal close, so the app does not retry) and stops. */
    void shutdown() {
        for (WebSocket conn : getConnections()) {
            conn.close(1000, "server stopping");
        }
        try {
            stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
