/*
 * Passes the blackout dates response to BlackoutDatesService.parseBlackouts. A parse failure is
 * only printed and an error response is ignored, so a failed fetch changes nothing here; the
 * fragment argument is not kept.
 */
package com.mivetix.iride.fragments;

import org.json.JSONObject;

import com.mivetix.iride.api.ResponseListener;
import com.mivetix.iride.api.service.BlackoutDatesService;

final class BlackoutDatesCallback extends ResponseListener {
    BlackoutDatesCallback(RideInfoFragment fragment) {}

    @Override
    public final void onSuccess(JSONObject response) {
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
