package com.mivetix.iride.fragments;

import android.view.View;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.mivetix.iride.activities.HomeActivity;
import com.mivetix.iride.helper.UiHelper;

final class HeaderMenuClickListener implements View.OnClickListener {
    private SlidingMenu menu;
    private HomeActivity activity;

    /**
     * The status fragment argument is accepted but not kept.
     */
    HeaderMenuClickListener(StatusFragment statusFragment, SlidingMenu menu, HomeActivity activity) {
        this.menu = menu;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Opens the menu, then hides the keyboard so it does not cover the menu.
        menu.toggle(true);
        UiHelper.hideKeyboard(activity);
    }
}
