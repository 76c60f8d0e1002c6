/*
 * Past-rides list: requests the rides/past endpoint in pages of 10 from the given offset, and
 * opens ride details on tap.
 */
package com.mivetix.iride.fragments;

import android.support.v4.app.FragmentActivity;

import com.mivetix.allstate.R;
import com.mivetix.iride.api.AuthRequestFactory;
import com.mivetix.iride.api.ResponseListener;
import com.mivetix.iride.net.http.RequestHandle;

public class PastRidesFragment
        extends HistoryFragment {
    @Override
    public void onResume() {
        super.onResume();
        // Runs after the base class starts the reload, and highlights Past Rides in the menu.
        MenuFragment.selectMenuItem(R.id.menu_link_past_rides);
    }

    @Override
    protected final RequestHandle fetchRides(int offset, ResponseListener handler) {
        FragmentActivity activity = getActivity();
        com.loopj.android.http.RequestParams data = new com.loopj.android.http.RequestParams();
        // Start is the count already received and Limit the page size; after two full pages of 10,
        // Start is 20.
        data.put("Start", String.valueOf(offset));
        data.put("Limit", "10");
        return AuthRequestFactory.createTokenSession(activity, "rides/past", data, handler);
    }

    @Override
    protected final String getEmptyMessage() {
        return this.getString(R.string.no_active_rides);
    }

    @Override
    protected final RideClickHandler createClickHandler() {
        return new PastRideClickHandler(this);
    }
}
