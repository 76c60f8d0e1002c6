/*
 * Parses one socket message, maps its "Command" to a code through RideSocketClient, and turns the
 * "Data" object into events on the client's event bus. Code 0 (job and status commands) replaces
 * the current ride in both RideSocketClient and AppGlobals and posts a RideStatusUpdate. Code 1
 * (driver position) posts a LocationUpdate. Heartbeat and job-subscribe commands are also matched
 * by name and forwarded to CurrentRideStatusFragment when a fragment is set.
 */
package com.mivetix.iride.api;

import com.google.android.gms.maps.model.LatLng;
import com.mivetix.iride.bus.MainBus;
import com.mivetix.iride.bus.MainThreadEventBus;
import com.mivetix.iride.bus.model.LocationUpdate;
import com.mivetix.iride.bus.model.RideStatusUpdate;
import com.mivetix.iride.bus.model.TextHolder;
import com.mivetix.iride.bus.model.TimestampEvent;
import com.mivetix.iride.fragments.CurrentRideStatusFragment;
import com.mivetix.iride.helper.AppGlobals;
import com.mivetix.iride.helper.ConsoleLog;
import com.mivetix.iride.model.Reservation;

import org.json.JSONObject;

final class MessageParser implements Runnable {

    private RideSocketClient client;
    private String json;

    MessageParser(final RideSocketClient client, final String json) {
        this.client = client;
        this.json = json;
    }

    @Override
    public final void run() {

        try {
            JSONObject payload = new JSONObject(this.json);
            String commandStr = payload.getString("Command");
            // getCommandCode lowercases first, so "Position" and "position" both give 1. An
            // unlisted command such as "heartbeat" gives -1 and skips the Data block.
            int commandCode = RideSocketClient.getCommandCode(commandStr);
            if (commandCode != -1) {
                JSONObject data = payload.getJSONObject("Data");
                ConsoleLog.error("WebSocketClientUsage", "onCommandReceived[" + data.toString());

                try {
                    // The bus is created lazily so the posts below always have one; onMessage sets
                    // it the same way.
                    if (this.client.eventBus == null) {
                        this.client.eventBus = new MainThreadEventBus(MainBus.getInstance());
                    }
                    switch (commandCode) {
                        case 0: {
                            //handle job subscribe
                            ConsoleLog.wtf("WebSocketClientUsage", "filling in " + data.toString());
                            // Each of the three uses builds a new Reservation from data, so the
                            // static field and AppGlobals hold separate objects.
                            RideSocketClient.currentRide = new Reservation(data);
                            ConsoleLog.wtf("WebSocketClientUsage", "using " + new Reservation(data));
                            ConsoleLog.wtf("WebSocketClientUsage", "Updating global ride 4");
                            AppGlobals.setCurrentRide(new Reservation(data), "WSCU 272");
                            RideStatusUpdate update = new RideStatusUpdate(data);
                            this.client.eventBus.post(update);
                            break;
                        }
                        case 1: {
                            //handle driver status subscribe
                            ConsoleLog.error("WebSocketClientUsage", "received update location " + data.toString());
                            // getDouble throws if either key is missing or not numeric. The inner
                            // catch then logs, and no LocationUpdate is posted.
                            double lat = data.getDouble("latitude");
                            double lng = data.getDouble("longitude");
                            LatLng locationPoint = new LatLng(lat, lng);
                            LocationUpdate locUpdate = new LocationUpdate(locationPoint, data.toString());
                            this.client.eventBus.post(locUpdate);
                            break;
                        }
                        default:
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ConsoleLog.wtf("WebSocketClientUsage", "NEW EXCEPTION 6666666666666666666");
                }
            }
            // This check still runs after a code has matched. matches needs the exact lowercase
            // text, unlike getCommandCode.
            if (commandStr.matches("heartbeat")) {
                this.client.eventBus.post(new TimestampEvent());
                if (AppGlobals.currentRideFragment != null) CurrentRideStatusFragment.onHeartbeat(new TimestampEvent());
            }
            // "consumersubscribejob" both refreshes the ride as code 0 and is forwarded here as
            // raw JSON text.
            if (commandStr.matches("consumersubscribejob")) {
                this.client.eventBus.post(new TextHolder(this.json));
                if (AppGlobals.currentRideFragment != null) CurrentRideStatusFragment.onJobSubscribed(new TextHolder(this.json));
            }

        } catch (Exception e) {

        }

    }
}
