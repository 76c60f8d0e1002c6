package com.mivetix.iride.api;

import com.mivetix.iride.bus.MainBus;
import com.mivetix.iride.bus.MainThreadEventBus;
import com.mivetix.iride.helper.AppGlobals;
import com.mivetix.iride.helper.ConsoleLog;
import com.mivetix.iride.model.Reservation;

import java.net.URI;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import com.app.core.state.AddressFormatter;

public final class RideSocketClient extends org.java_websocket.client.WebSocketClient {

    /**
     * Status strings are matched after upper-casing, so each alias here must be written in upper
     * case or it can never match.
     */
    private static final String[] NEW_STATUSES =            {"NEW", "OFFERED"};
    private static final String[] CAR_ASSIGN_STATUSES =     {"CARASSIGN", "CAR ASSIGN"};
    private static final String[] EN_ROUTE_STATUSES =       {"ENROUTE", "INROUTE"};
    private static final String[] ON_LOCATION_STATUSES =    {"ONLOCATION"};
    private static final String[] LOADED_STATUSES =         {"LOADED", "MADEPICKUP"};
    // 5 = this.
    private static final String[] DROPPED_OFF_STATUSES =    {"DROPPEDOFF", "COMPLETED", "CLOSED"};
    // 6 = this.
    private static final String[] CANCELLED_STATUSES =      {"CANCELLED"};

    /**
     * Both maps are null until initCodeMaps runs; the code lookups throw a NullPointerException if
     * called before the connection opens.
     */
    private static HashMap<String, Integer> rideStatusCodes;

    static Reservation currentRide;

    private static HashMap<String,Integer> commandCodes;

    MainThreadEventBus eventBus;

    /**
     * A later registration of the same string overwrites the earlier code, so the last group
     * listing a status wins.
     */
    private static void registerStatuses(String[] statuses, int code) {
        for (String status : statuses) rideStatusCodes.put(status, code);
    }

    /**
     * The purpose of this function is to turn the api-given status string into a number code for a convenient switch statement
     */
    public static int getStatusCode(Reservation ride) {
        // Throws if the ride or its status is null. An unknown status returns -1, so callers'
        // switches need a default branch.
        String rideStatus = ride.getStatus().toUpperCase();
        Integer i = rideStatusCodes.get(rideStatus);
        return (i == null) ? -1 : i;
    }

    /**
     * Unlike statuses, the first group to register a command keeps it; duplicates in later groups
     * are ignored.
     */
    private static void registerCommands(String[] commands, int code) {
        for (int i=0; i<commands.length; i++) {
            if (commandCodes.get(commands[i]) == null) commandCodes.put(commands[i], code);
        }
    }

    /**
     * The purpose of this function is to turn the api-given command string into a number code for a convenient switch statement
     */
    public static int getCommandCode(String command) {
        // Keys are registered in lower case, so mixed-case commands from the server such as
        // "ConsumerSubscribeJob" still resolve.
        command = command.toLowerCase();    // forcing lower case here

        Integer i = commandCodes.get(command);
        return (i == null) ? -1 : i;
    }

    public RideSocketClient(URI server) {
        super(server);
    }

    /**
     * Rebuilds both maps from scratch on each call, and onOpen calls it on every connection open.
     */
    public static void initCodeMaps() {
        rideStatusCodes = new HashMap<String, Integer>();
        registerStatuses(NEW_STATUSES,              0);
        registerStatuses(CAR_ASSIGN_STATUSES,       1);
        registerStatuses(EN_ROUTE_STATUSES,         2);
        registerStatuses(ON_LOCATION_STATUSES,      3);
        registerStatuses(LOADED_STATUSES,           4);
        registerStatuses(DROPPED_OFF_STATUSES,      5);
        registerStatuses(CANCELLED_STATUSES,        6);

        commandCodes = new HashMap<String, Integer>();
        registerCommands(new String[] {"consumersubscribejob", "dispatchupdatestatus", "driverupdatestatus"}, 0);
        registerCommands(new String[] {"consumersubscribedriver", "position"}, 1);
    }

    private static String lastConfirmation;

    public static boolean matchesConfirmation(String id) {
        // matches treats the argument as a regular expression that must cover the whole stored
        // string, so an id with regex characters may not match literally. An empty stored value
        // never matches.
        return lastConfirmation != null && !lastConfirmation.matches("") && lastConfirmation.matches(id);
    }

    public final void subscribeJob(final String jobId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("command", "consumersubscribejob");
            jsonObject.put("confirmation", jobId);
        } catch (JSONException e) { e.printStackTrace(); }
        sendOrQueue(jsonObject);
        // Records the job subscribed to only after the send is handed off, so a reply arriving
        // first is compared with the previous value.
        lastConfirmation = jobId;
    }

    public final void subscribeDriver() {
        try {
            JSONObject jsonObject = new JSONObject();
            if (AppGlobals.getCurrentRide() == null || AppGlobals.getCurrentRide().getDriver() == null) {
                ConsoleLog.wtf("WebSocketClientUsage", "mCurrentRide or driver was null");
                return;
            }
            jsonObject.put("command", "consumersubscribedriver");
            jsonObject.put("driver", AppGlobals.getCurrentRide().getDriver().getId());
            jsonObject.put("confirmation", AddressFormatter.getConfirmationNumber());
            ConsoleLog.wtf("WebSocketClientUsage", "sending consumer subscribe driver " + AppGlobals.getCurrentRide().getDriver().getId());
            sendOrQueue(jsonObject);
        }
        catch (Exception e) {

        }
    }

    // connection opened: subscribe to the job and, when known, to the driver
    @Override
    public final void onOpen(org.java_websocket.handshake.ServerHandshake handshake) {
        // Maps must exist before any message is parsed, so they are built before anything is sent.
        initCodeMaps();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("command", "consumersubscribejob");
            jsonObject.put("confirmation", AddressFormatter.getConfirmationNumber());
            sendOrQueue(jsonObject);
            // The confirmation number is read again here, separately from the value put in the payload.
            lastConfirmation = AddressFormatter.getConfirmationNumber();
            if (currentRide == null || currentRide.getDriver() == null) {
                ConsoleLog.wtf("WebSocketClientUsage", "mCurrentRide or driver was null");
                return;
            }
            // Reuses the same object, so "confirmation" from the job subscription is still present
            // in the driver message.
            jsonObject.put("command", "consumersubscribedriver");
            jsonObject.put("driver", currentRide.getDriver().getId());
            ConsoleLog.wtf("WebSocketClientUsage", "sending consumer subscribe driver " + currentRide.getDriver().getId());
            sendOrQueue(jsonObject);
        }
        catch (Exception e) {

        }
    }

    // incoming message: parsed off the socket thread
    @Override
    public final void onMessage(String message) {
        // Created lazily here, and again in MessageParser, because messages can arrive before
        // anything else sets it.
        if (eventBus == null) eventBus = new MainThreadEventBus(MainBus.getInstance());
        ConsoleLog.wtf("WebSocketClientUsage", "Socket onMessage: " + message);
        // Parsing is posted to the main thread rather than run inline on this callback.
        AddressFormatter.post(new MessageParser(this, message));
    }

    @Override
    public final void onError(Exception ex) {
        ConsoleLog.wtf("WebSocketClientUsage", "Socket onError: " + ex);
    }

    @Override
    public final void onClose(final int code, String reason, boolean remote) {
        // 1006: abnormal closure, try to connect again after 5 seconds
        if (code == 1006) {
            // Only abnormal closure triggers a retry; normal closes and other codes leave the
            // socket closed.
            AddressFormatter.postDelayed(new ReconnectTask(this), 5000L);
        }
    }

    public final void closeIfConnected() {
        // Closes the socket while it is open (the ride has ended or is looked up afresh); a closed
        // socket is left alone.
        if (isConnected()) {
            close();
        }
    }

    final boolean isConnected() {
        org.java_websocket.WebSocket connection = getConnection();
        return (connection != null && connection.isOpen());
    }

    // sends now, or retries once after 2 seconds when the socket is not open yet
    private void sendOrQueue(final JSONObject payload) {
        final String message = payload.toString();
        // A message sent while disconnected gets exactly one delayed retry and is dropped after
        // that.
        if (isConnected()) {
            send(message);
        }
        else {
            AddressFormatter.postDelayed(
                    new MessageSender(this, message),
                    2000L);
        }
    }

}
