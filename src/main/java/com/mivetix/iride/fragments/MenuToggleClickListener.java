/*
 * Toggles the given sliding menu on each click; RideUpdateRunnable installs it on the header's
 * extra button.
 */
package com.mivetix.iride.fragments;

import android.view.View;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

final class MenuToggleClickListener implements View.OnClickListener {
    private SlidingMenu menu;

    MenuToggleClickListener(StatusFragment statusFragment, SlidingMenu menu) {
        this.menu = menu;
    }

    @Override
    public final void onClick(View view) {
        this.menu.toggle();
    }
}
