/*
 * Sends the rating and comments for a finished ride, and rejects a zero rating with an alert; the
 * server's answer goes to a FeedbackConfigCallback built on this listener.
 */
package com.mivetix.iride.fragments;

import android.view.View;

import com.mivetix.allstate.R;
import com.mivetix.iride.api.TransportationJsonClient;
import com.mivetix.iride.helper.UiHelper;
import com.mivetix.iride.model.Reservation;

final class SubmitRatingClickListener implements View.OnClickListener {
    /**
     * Package-visible so that FeedbackConfigCallback and ConfigCallback can reach the fragment
     * through submitListener.
     */
    final CurrentRideStatusFragment fragment;
    private Reservation ride;

    SubmitRatingClickListener(CurrentRideStatusFragment fragment2, Reservation ride) {
        fragment = fragment2;
        this.ride = ride;
    }

    @Override
    public final void onClick(View view) {
        if (fragment.ratingBar.getRating() > 0.0f) {
            fragment.dropoffShown = false;
            UiHelper.showProgressDialog(fragment.context, R.string.please_wait, false);
            // The cast drops any fraction, so a 3.5-star bar sends 3.
            int rating = (int) fragment.ratingBar.getRating();
            String comments = UiHelper.getFieldText(fragment.commentsEdit);
            TransportationJsonClient.rateReservation(fragment.context, rating, comments, ride.getConfirmationNumber(), new FeedbackConfigCallback(this));
            return;
        }
        UiHelper.showAlert(fragment.context, R.string.error, R.string.please_select_a_rating);
    }
}
