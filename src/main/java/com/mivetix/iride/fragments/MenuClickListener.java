/*
 * Header button handler for AboutFragment: toggles the host's sliding menu and then hides the
 * keyboard. The cast assumes the host activity is a HomeActivity.
 */
package com.mivetix.iride.fragments;

import android.view.View;

import com.mivetix.iride.activities.HomeActivity;
import com.mivetix.iride.helper.UiHelper;

final class MenuClickListener implements View.OnClickListener {
    private AboutFragment fragment;

    MenuClickListener(AboutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View v) {
        HomeActivity act = (HomeActivity) fragment.getActivity();
        act.getSlidingMenu().toggle(true);

        UiHelper.hideKeyboard(fragment.getActivity());
    }
}
