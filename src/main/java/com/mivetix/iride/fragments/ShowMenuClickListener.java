/*
 * Menu button handler for CurrentRideStatusFragment: toggles the host's sliding menu, then hides
 * the keyboard. The cast requires the host activity to be a HomeActivity.
 */
package com.mivetix.iride.fragments;

import android.view.View;

import com.mivetix.iride.activities.HomeActivity;
import com.mivetix.iride.helper.UiHelper;

final class ShowMenuClickListener implements View.OnClickListener {
    private CurrentRideStatusFragment fragment;

    ShowMenuClickListener(CurrentRideStatusFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View v) {
        ((HomeActivity) this.fragment.getActivity()).getSlidingMenu().toggle(true);
        UiHelper.hideKeyboard(this.fragment.getActivity());
    }
}
