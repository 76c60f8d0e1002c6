/*
 * When run, pushes a new UpcomingRidesFragment through the home activity of the fragment it was
 * built with.
 */
package com.mivetix.iride.fragments;

final class ShowOptionsRunnable implements Runnable {
    private NewRideFragment fragment;

    ShowOptionsRunnable(NewRideFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        UpcomingRidesFragment upcomingRidesFragment = new UpcomingRidesFragment();
        fragment.homeActivity.pushFragment(upcomingRidesFragment);
    }

}
