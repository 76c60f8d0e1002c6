/*
 * Handles the response to a submitted rating. On success it reloads AddressFormatter, then either
 * fetches blackout dates or skips straight ahead, and in both cases ConfigCallback ends by calling
 * showThanks. The Reading config progress dialog opened here is the one ConfigCallback closes. A
 * failed rating only shows the error and stays on the current screen.
 */
package com.mivetix.iride.fragments;

import android.support.v4.app.FragmentActivity;
import android.text.format.Time;

import com.app.core.state.AddressFormatter;
import com.mivetix.allstate.R;
import com.mivetix.iride.activities.HomeActivity;
import com.mivetix.iride.api.ResponseListener;
import com.mivetix.iride.api.service.BlackoutDatesService;
import com.mivetix.iride.helper.AppGlobals;
import com.mivetix.iride.helper.ConsoleLog;
import com.mivetix.iride.helper.UiHelper;

import org.json.JSONObject;

final class FeedbackConfigCallback extends ResponseListener {
    /**
     * Package-visible so that showThanks and ConfigCallback can reach the fragment through it.
     */
    final SubmitRatingClickListener submitListener;

    FeedbackConfigCallback(SubmitRatingClickListener parent) {
        submitListener = parent;
    }

    // Thanks the user and switches to a fresh new-ride screen
    static void showThanks(FeedbackConfigCallback callback) {
        UiHelper.showAlert(callback.submitListener.fragment.context, R.string.thanks, R.string.thanks_for_the_feedback);
        ConsoleLog.wtf("CurrentRideStatusFragment", "NRF instance 4");
        NewRideFragment newRide = AppGlobals.newRideFragment = new NewRideFragment();
        FragmentActivity activity = callback.submitListener.fragment.getActivity();
        // instanceof already rejects null; a host that is not a HomeActivity gets no screen
        // switch, but the current ride is still cleared below.
        if (activity != null && activity instanceof HomeActivity) {
            ((HomeActivity) callback.submitListener.fragment.getActivity()).showFragment(newRide);
        }
        AddressFormatter.clearCurrentRide();
    }

    @Override
    public final void onSuccess(JSONObject response) {
        UiHelper.hideProgressDialog("CRSF4");
        UiHelper.showProgressDialog(submitListener.fragment.context, "Reading config...", false);
        AddressFormatter.load(submitListener.fragment.context);
        Time now = new Time();
        now.setToNow();
        // Fetches only if over 60000 ms (one minute) has passed since the last fetch; within that
        // window the thanks and screen switch follow at once.
        if (AppGlobals.startTime == null || now.toMillis(false) - AppGlobals.startTime.toMillis(false) > 60000) {
            // The stamp is updated before the fetch, so a fetch that later fails still holds off
            // the next one for a minute.
            AppGlobals.startTime = new Time();
            AppGlobals.startTime.setToNow();
            BlackoutDatesService.fetch(submitListener.fragment.context, new ConfigCallback(this));
        } else {
            new ConfigCallback(this).onSuccess(null);
        }
    }

    @Override
    public final void onError(String message) {
        UiHelper.hideProgressDialog("CRSF7");
        UiHelper.showToast(submitListener.fragment.context, message);
    }
}
