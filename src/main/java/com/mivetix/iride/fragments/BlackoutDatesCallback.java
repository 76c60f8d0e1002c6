package com.mivetix.iride.fragments;

import org.json.JSONObject;

import com.mivetix.iride.api.blackout.BlackoutDatesListener;
import com.mivetix.iride.api.blackout.BlackoutDatesService;

/**
 * Parses fetched blackouts; parse failures are only printed, and fetch errors are ignored.
 */
final class BlackoutDatesCallback implements BlackoutDatesListener {
    BlackoutDatesCallback(RideInfoFragment fragment) {}

    @Override
    public final void onDatesLoaded(JSONObject response) {
        try {
            BlackoutDatesService.parseBlackouts(response);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onError(String error) {

    }
}
