/*
 * Toggles the home screen's drawer on click and hides the soft keyboard.
 */
package com.mivetix.iride.activities;

import android.view.View;

import com.mivetix.iride.helper.UiHelper;

final class HomeDrawerClickListener implements View.OnClickListener {
    private HomeActivity activity;

    HomeDrawerClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.drawer.toggle(true);
        UiHelper.hideKeyboard(this.activity);
    }
}
