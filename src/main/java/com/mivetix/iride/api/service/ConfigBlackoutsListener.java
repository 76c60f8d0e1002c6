package com.mivetix.iride.api.service;

import com.mivetix.iride.api.ResponseListener;

import org.json.JSONObject;

/**
 * Stores the config's blackout dates, then hands the config to the caller's listener. A config
 * without readable blackout dates still reaches the listener as a success.
 */
final class ConfigBlackoutsListener extends ResponseListener {

    private ResponseListener listener;

    ConfigBlackoutsListener(ResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onSuccess(JSONObject config) {
        try {
            BlackoutDatesService.parseBlackouts(config);
        } catch (Exception e) {
            // The failure is only printed, and the blackout list stored before stays in use.
            e.printStackTrace();
        }
        listener.onSuccess(config);
    }

    @Override
    public final void onError(String errorMessage) {
        // Errors pass through unchanged and leave the stored blackouts alone.
        listener.onError(errorMessage);
    }

}
