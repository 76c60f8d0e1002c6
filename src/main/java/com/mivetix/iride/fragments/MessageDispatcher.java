/*
 * Runnable posted by StatusSocket.onMessage that parses one message and applies it to the owning
 * StatusFragment. Each message is JSON with a Command string and a Data object. Case 0 treats Data
 * as a reservation, and case 1 treats it as a latitude and longitude pair. Every parse failure is
 * swallowed, so a bad message just does nothing.
 */
package com.mivetix.iride.fragments;

import com.google.android.gms.maps.model.LatLng;
import com.mivetix.iride.bus.MainBus;
import com.mivetix.iride.bus.MainThreadEventBus;
import com.mivetix.iride.bus.model.RideStatusUpdate;
import com.mivetix.iride.helper.AppGlobals;
import com.mivetix.iride.helper.ConsoleLog;
import com.mivetix.iride.model.Reservation;

import org.json.JSONObject;

final class MessageDispatcher implements Runnable {

    private StatusSocket client;
    private String message;

    MessageDispatcher(StatusSocket client, String message) {
        this.client = client;
        this.message = message;
    }

    @Override
    public final void run() {
        // Messages that arrive while the fragment holds no socketClient are dropped unparsed.
        if (client.owner.socketClient != null) {
            try {
                // Malformed JSON or a missing Command key throws here and ends in the outer catch.
                JSONObject json = new JSONObject(message);
                String commandString = json.getString("Command");

                int command = StatusFragment.getCommandType(commandString);

                // Commands unknown to getCommandType yield -1 and are dropped before "Data" is
                // read.
                if (command == -1)
                    return;

                // Throws when Data is absent or not an object; the outer catch swallows it.
                JSONObject jsonData = json.getJSONObject("Data");

                ConsoleLog.wtf("iRide Status Fragment", "onCommandReceived" + jsonData.toString());

                switch (command) {
                    case 0:
                        try {
                            // The event bus is created on the first ride update and reused after
                            // that.
                            if(client.owner.rideSubscriber == null) {
                                client.owner.rideSubscriber = new MainThreadEventBus(MainBus.getInstance());
                            }
                            // Data is posted before it is parsed into a Reservation, so
                            // subscribers still get it if that constructor throws. In that case
                            // the global ride and onRideUpdate are skipped.
                            client.owner.rideSubscriber.post(new RideStatusUpdate(jsonData));
                            client.owner.currentRide = new Reservation(jsonData);

                            ConsoleLog.wtf("iRide Status Fragment", "Updating global ride 3");

                            // The same Reservation becomes the global current ride and is then
                            // passed to onRideUpdate.
                            AppGlobals.setCurrentRide(client.owner.currentRide, "SF 695");

                            StatusFragment.onRideUpdate(client.owner, client.owner.currentRide);
                        } catch (Exception ignored) {
                        }
                        break;
                    case 1:
                        try {
                            // A missing or non-numeric coordinate throws before the assignment,
                            // leaving lastLocation unchanged.
                            double latitude = jsonData.getDouble("latitude");
                            double longitude = jsonData.getDouble("longitude");

                            client.owner.lastLocation = new LatLng(latitude, longitude);

                            ConsoleLog.wtf("iRide Status Fragment", "received update location " + client.owner.lastLocation.toString());

                            DeferredViewFragment.init();
                        } catch (Exception ignored) {
                        }
                        break;
                }
            }catch (Exception e) {

            }
        }
    }
}
