/*
 * Chooses the same car_ arrival texts as CarArrivalListener, but hands the text to
 * AddressFormatter.postDelayed inside a SetTextRunnable instead of setting it at once.
 */
package com.mivetix.iride.fragments;

import com.app.core.state.AddressFormatter;
import com.mivetix.allstate.R;
import com.mivetix.iride.net.lookup.EtaListener;
import com.mivetix.iride.config.ResourceCache;

final class PostedArrivalListener implements EtaListener {
    /**
     * Package-visible so that SetTextRunnable can reach arrivalTimeText through outer.fragment.
     */
    final CurrentRideStatusFragment fragment;

    PostedArrivalListener(CurrentRideStatusFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onEtaMinutes(final int minutes) {
        fragment.timeUpdatePaused = true;
        String message = null;
        switch (minutes) {
            case 0:
                message = ResourceCache.getString(fragment.context, R.string.car_arriving_in_less_than_a_minute);
                break;
            case 1:
                message = ResourceCache.getString(fragment.context, R.string.car_arriving_in_a_minute);
                break;
            default:
                message = ResourceCache.getFormattedString(fragment.context, R.string.car_is_more_a_minute_away, minutes);
                break;
        }

        String finalMessage = message;
        // Posted with zero delay: the view is written when the SetTextRunnable runs, while
        // timeUpdatePaused was already set above. The unavailable case below still writes
        // directly.
        AddressFormatter.postDelayed(new SetTextRunnable(this, finalMessage), 0L);
    }

    @Override
    public final void onEtaUnavailable() {
        fragment.arrivalTimeText.setText(R.string.can_not_estimate_arrival_time);
    }
}
