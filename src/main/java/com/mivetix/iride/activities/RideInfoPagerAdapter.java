/*
 * Supplies the pages of the ride information pager. Each page is a new RideInfoFragment for its
 * index, given the activity to read ride data from.
 */
package com.mivetix.iride.activities;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.mivetix.iride.fragments.RideInfoFragment;

final class RideInfoPagerAdapter extends FragmentStatePagerAdapter {

    private RideInformationActivity activity;
    
    public RideInfoPagerAdapter(RideInformationActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public final Fragment getItem(int i) {
        RideInfoFragment fragment = RideInfoFragment.newInstance(i);
        fragment.setRideInfo(activity);
        return fragment;
    }

    @Override
    public final int getCount() {
        // Fixed at three pages, so getItem receives indexes 0 to 2.
        return 3;
    }

}
