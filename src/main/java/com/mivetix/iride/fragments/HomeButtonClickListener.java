/*
 * Header list button that toggles the host activity's sliding menu with animation and hides the
 * soft keyboard.
 */
package com.mivetix.iride.fragments;

import android.view.View;

import com.mivetix.iride.activities.HomeActivity;
import com.mivetix.iride.helper.UiHelper;

final class HomeButtonClickListener implements View.OnClickListener {

    private HistoryFragment fragment;

    HomeButtonClickListener(HistoryFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The host activity is cast to HomeActivity, so this requires being hosted there.
     */
    @Override
    public final void onClick(View v) {
        ((HomeActivity) fragment.getActivity()).getSlidingMenu().toggle(true);
        UiHelper.hideKeyboard(fragment.getActivity());
    }
}
