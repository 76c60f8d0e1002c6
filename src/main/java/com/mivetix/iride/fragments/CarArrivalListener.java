/*
 * Shows a car arrival estimate on the fragment's arrivalTimeText using the car_ strings; when no
 * estimate is available it shows a fixed can-not-estimate text.
 */
package com.mivetix.iride.fragments;

import com.mivetix.allstate.R;
import com.mivetix.iride.net.lookup.EtaListener;
import com.mivetix.iride.config.ResourceCache;

final class CarArrivalListener implements EtaListener {

    private CurrentRideStatusFragment fragment;

    CarArrivalListener(CurrentRideStatusFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onEtaMinutes(final int minutes) {
        // The flag is raised for every estimate, 0 and 1 included, and nothing here lowers it.
        fragment.timeUpdatePaused = true;
        String message = null;
        switch (minutes) {
            case 0:
                message = ResourceCache.getString(fragment.context, R.string.car_arriving_in_less_than_a_minute);
                break;
            case 1:
                message = ResourceCache.getString(fragment.context, R.string.car_arriving_in_a_minute);
                break;
            // Values other than 0 and 1 go to the formatted car_is_more_a_minute_away string; for
            // example, 5 minutes passes 5 into it.
            default:
                message = ResourceCache.getFormattedString(fragment.context, R.string.car_is_more_a_minute_away, minutes);
                break;
        }
        fragment.arrivalTimeText.setText(message);
    }

    @Override
    public final void onEtaUnavailable() {
        fragment.arrivalTimeText.setText(R.string.can_not_estimate_arrival_time);
    }
}
