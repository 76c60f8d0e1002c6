/*
 * Handler for the menu's log-out button; it calls AddressFormatter.logout with the menu's context
 * and a reason string.
 */
package com.mivetix.iride.fragments;

import android.view.View;

final class LogoutClickListener implements View.OnClickListener {

    private MenuFragment fragment;

    LogoutClickListener(MenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        com.app.core.state.AddressFormatter.logout(fragment.context, "User selected 'Log Out' item", false);
    }
}
