/*
 * Turns one successful JSON response into stored state and bus events, all inside the constructor.
 * The command is cut from the URL, and the payload is taken from "Data" as an object or else as an
 * array. The command then picks a response type, which is built from that payload, stored in a
 * static AddressFormatter field and posted through a MainThreadEventBus over the shared MainBus.
 * The reservation command opens a web socket instead, and the password command posts a flag read
 * from the raw response text.
 */
package com.mivetix.iride.bus.model;

import com.mivetix.iride.api.TransportationJsonClient;
import com.mivetix.iride.bus.MainBus;
import com.mivetix.iride.bus.MainThreadEventBus;
import com.mivetix.iride.bus.model.response.ActiveJobResponse;
import com.mivetix.iride.bus.model.response.CheckAvailabilityResponse;
import com.mivetix.iride.bus.model.response.ConfigResponse;
import com.mivetix.iride.bus.model.response.CreditCardResponse;
import com.mivetix.iride.bus.model.response.FrequentAddressesResponse;
import com.mivetix.iride.bus.model.response.HoursResponse;
import com.mivetix.iride.bus.model.response.NearbyCarsResponse;
import com.mivetix.iride.bus.model.response.PasswordResponse;
import com.mivetix.iride.bus.model.response.ProfileResponse;
import com.mivetix.iride.helper.AppGlobals;
import com.mivetix.iride.helper.ConsoleLog;

import org.json.JSONArray;
import org.json.JSONObject;

import com.app.core.state.AddressFormatter;

/**
 * Picks the command from the response URL, stores the parsed response and posts it on the bus.
 */
public final class JsonResponseHandler {

    /**
     * Each name is compared with String.matches, which is a whole-string regex match; these names
     * hold no regex metacharacters, so "config" matches only "config" and not "configs".
     */
    private String configCommand = "config";
    private String creditCardCommand = "creditcard";
    private String profileCommand = "profile";
    private String checkAvailabilityCommand = "checkavailability";
    private String activeJobCommand = "activejob";
    private String frequentAddressesCommand = "frequentaddresses";
    private String nearbyCarsCommand = "nearbycars";
    private String getHoursCommand = "gethours";
    private String passwordCommand = "password";

    public JsonResponseHandler(String URL, JSONObject responseJSON) {

        ConsoleLog.debug("SuccessfulJSONResponse", "response_URL = " + URL);

        // Example: ".../api/config?id=1" takes the last "/" before the "?", giving "config". With
        // no "?", the text after the last "/" is used. A URL with no "/" yields the whole text up
        // to any "?", because lastIndexOf returns -1.
        String COMMAND;

        // The last "/" before the first "?" starts the command, so slashes in the query do not count.
        if (URL.contains("?"))
            COMMAND = URL.substring(URL.lastIndexOf("/", URL.indexOf("?")) + 1, URL.indexOf("?"));
        else
            COMMAND = URL.substring(URL.lastIndexOf("/") + 1);

        ConsoleLog.wtf("SuccessfulJSONResponse", "response_COMMAND = " + COMMAND);
        ConsoleLog.debug("SuccessfulJSONResponse", "response_DATA = " + responseJSON);

        // Try getting data as an object
        JSONObject DATA_object = responseJSON.optJSONObject("Data");

        // An object "Data" wins, and the array is looked up only when there is no object, so at
        // most one of the two is non-null.
        JSONArray DATA_array;

        // if it is not an object, maybe it is an array
        if (DATA_object == null)
            DATA_array = responseJSON.optJSONArray("Data");
        else
            DATA_array = null;

        // Without Data, an active job response is read from its Result object
        if (DATA_object == null && DATA_array == null) {

            // Only activejob is handled without Data: the "Result" object, which may be null, is
            // stored but not posted, and a null one makes the job inactive.
            if (COMMAND.matches(activeJobCommand))
                AddressFormatter.activeJobResponse = new ActiveJobResponse(responseJSON.optJSONObject("Result"));

        } else {

            // Posts made from a background thread reach MainBus on the main looper after this
            // constructor returns; on the main thread they are delivered before it returns.
            MainThreadEventBus bus = new MainThreadEventBus(MainBus.getInstance());

            // In this branch exactly one payload is non-null; the object commands receive
            // DATA_object, while creditcard, frequentaddresses and nearbycars receive DATA_array.
            if (COMMAND.matches(configCommand)) {

                AddressFormatter.configResponse = new ConfigResponse(DATA_object);
                bus.post(AddressFormatter.configResponse);

            } else if (COMMAND.matches(creditCardCommand)) {

                AddressFormatter.creditCardResponse = new CreditCardResponse(DATA_array);
                bus.post(AddressFormatter.creditCardResponse);

            } else if (COMMAND.matches(profileCommand)) {

                AddressFormatter.profileResponse = new ProfileResponse(DATA_object);
                bus.post(AddressFormatter.profileResponse);

            } else if (COMMAND.matches(checkAvailabilityCommand)) {

                AddressFormatter.checkAvailabilityResponse = new CheckAvailabilityResponse(DATA_object);
                bus.post(AddressFormatter.checkAvailabilityResponse);

            } else if (COMMAND.matches(activeJobCommand)) {

                AddressFormatter.activeJobResponse = new ActiveJobResponse(DATA_object);
                bus.post(AddressFormatter.activeJobResponse);

            } else if (COMMAND.matches(frequentAddressesCommand)) {

                AddressFormatter.frequentAddressesResponse = new FrequentAddressesResponse(DATA_array);
                bus.post(AddressFormatter.frequentAddressesResponse);

            } else if (COMMAND.matches(nearbyCarsCommand)) {

                AddressFormatter.nearbyCarsResponse = new NearbyCarsResponse(DATA_array);
                bus.post(AddressFormatter.nearbyCarsResponse);

            } else if (COMMAND.matches(getHoursCommand)) {

                AddressFormatter.hoursResponse = new HoursResponse(DATA_object);
                bus.post(AddressFormatter.hoursResponse);

            } else if (COMMAND.matches("reservation")) {

                // Nothing is posted here, and nothing happens at all when there is no app context.
                if (AppGlobals.appContext != null)
                    TransportationJsonClient.connectWebSocketAsync(AppGlobals.appContext, new SocketConnectionListener(this));

            } else if (COMMAND.matches(passwordCommand)) {

                // Success needs the exact text "Status":"true" in the serialized response, a
                // string value with no spaces; anything else, including a missing Status, posts
                // false.
                if (responseJSON.toString().contains("\"Status\":\"true\""))
                    bus.post(new PasswordResponse(true));
                else
                    bus.post(new PasswordResponse(false));

            } else {
                ConsoleLog.wtf("SuccessfulJSONResponse", "Unregistered command " + COMMAND);
            }

        }
    }
}
