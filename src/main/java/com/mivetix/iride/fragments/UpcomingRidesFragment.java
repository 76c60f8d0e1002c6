/*
 * Upcoming-rides list: pages through rides/future 10 at a time, and on tap opens ride details for
 * a result.
 */
package com.mivetix.iride.fragments;

import android.support.v4.app.FragmentActivity;

import com.mivetix.allstate.R;
import com.mivetix.iride.api.AuthRequestFactory;
import com.mivetix.iride.api.ResponseListener;
import com.mivetix.iride.net.http.RequestHandle;

public class UpcomingRidesFragment extends HistoryFragment {

    @Override
    public void onResume() {
        super.onResume();
        // Runs after the base class starts the reload, and highlights Upcoming Rides in the menu.
        MenuFragment.selectMenuItem(R.id.menu_link_upcoming_rides);
    }

    @Override
    protected final RequestHandle fetchRides(int offset, ResponseListener handler) {
        FragmentActivity activity = getActivity();
        com.loopj.android.http.RequestParams data = new com.loopj.android.http.RequestParams();
        // Start is the number of rides already received and Limit the page size, the same paging
        // as the past list.
        data.put("Start", String.valueOf(offset));
        data.put("Limit", "10");
        return AuthRequestFactory.createTokenSession(activity, "rides/future", data, handler);
    }

    @Override
    protected final String getEmptyMessage() {
        return this.getString(R.string.no_active_rides);
    }

    @Override
    protected final RideClickHandler createClickHandler() {
        return new UpcomingRideClickHandler(this);
    }
}
