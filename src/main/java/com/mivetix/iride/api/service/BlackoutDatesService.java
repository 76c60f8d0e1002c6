package com.mivetix.iride.api.service;

import android.content.Context;

import com.app.core.state.AddressFormatter;
import com.mivetix.iride.api.AuthRequestFactory;
import com.mivetix.iride.api.ResponseListener;
import com.mivetix.iride.model.BlackoutRide;
import com.mivetix.iride.net.http.RequestHandle;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the account's config, which carries the user, company and payment settings and the
 * blackout dates. The blackout dates are stored before the listener hears of the answer.
 */
public final class BlackoutDatesService {

    /**
     * The returned handle can cancel the request; the listener gets onSuccess with the config or
     * onError with the server's message.
     */
    public static RequestHandle fetch(Context context, ResponseListener listener) {
        // The config answer goes through ConfigBlackoutsListener. Blackouts are stored first, and
        // a failure to read them still reaches the listener as a success.
        return AuthRequestFactory.createCredentialSession(context, "config", new ConfigBlackoutsListener(listener));
    }

    /**
     * Replaces the blackout list with the config's "BlackoutDates" and saves it. A missing array or
     * an entry without Start, End or Message throws, and the stored list is left as it was.
     */
    public static void parseBlackouts(JSONObject config) throws JSONException {
        JSONArray blackouts = config.getJSONArray("BlackoutDates");
        // The whole list is built before anything is stored. That is what leaves the old list in
        // place when an entry throws.
        List<BlackoutRide> rides = new LinkedList<BlackoutRide>();
        for (int i = 0; i < blackouts.length(); i++) {
            rides.add(new BlackoutRide(blackouts.getJSONObject(i)));
        }
        // An empty array stores an empty list, which clears any earlier dates.
        AddressFormatter.setBlackoutRides(rides);
        AddressFormatter.saveBlackoutRides(rides);
    }

}
