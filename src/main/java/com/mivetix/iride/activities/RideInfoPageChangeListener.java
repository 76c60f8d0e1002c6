/*
 * Rebuilds the options menu of RideInformationActivity each time another page is selected, so the
 * menu can match the current page.
 */
package com.mivetix.iride.activities;

import android.support.v4.view.ViewPager;

final class RideInfoPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    
    private RideInformationActivity activity;

    RideInfoPageChangeListener(RideInformationActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onPageSelected(int position) {
        activity.invalidateOptionsMenu();
    }
}
