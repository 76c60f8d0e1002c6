/*
 * Moves the ride info flow to its next step when the comments page's done button is tapped.
 */
package com.mivetix.iride.fragments;

import android.view.View;

final class DoneClickListener implements View.OnClickListener {
    private RideInfoFragment fragment;

    DoneClickListener( RideInfoFragment fragment ) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick( View v ) {
        fragment.rideInfo.next();
    }
}
