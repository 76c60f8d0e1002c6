/*
 * Maps a tapped list row to its Ride and passes it to the subclass's click handler.
 */
package com.mivetix.iride.fragments;

import android.view.View;
import android.widget.AdapterView;

import com.mivetix.iride.model.Ride;

final class HistoryItemClickListener implements AdapterView.OnItemClickListener {

    private HistoryFragment fragment;
    private RideClickHandler clickHandler;

    HistoryItemClickListener(HistoryFragment fragment) {
        this.fragment = fragment;
        // The handler is created once, when the listener is built.
        this.clickHandler = fragment.createClickHandler();
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long l) {
        // Ignore the first item in the list view (this equals the header view)
        if (position > 0) {
            // Row 1 maps to rides index 0, row 2 to index 1, and so on.
            Ride ride = (Ride) this.fragment.rides.get(position - 1);
            if (ride != null) {
                this.clickHandler.onRideClick(ride);
            }
        }
    }
}
