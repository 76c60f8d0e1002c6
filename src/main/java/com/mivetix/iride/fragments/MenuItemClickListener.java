/*
 * Handles taps on menu buttons by index. Most items open the fragment class at the same index.
 * Payment methods chooses a class by credit-card support, and the call item dials the dispatch
 * number. Ride-now tapped from another screen first reloads state: it shows a progress dialog and
 * hands off to MenuConfigCallback or MenuRideCallback, which hide the dialog and call back into
 * openFragment.
 */
package com.mivetix.iride.fragments;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.text.format.Time;
import android.view.View;

import com.mivetix.allstate.R;
import com.mivetix.iride.activities.HomeActivity;
import com.mivetix.iride.api.service.BlackoutDatesService;
import com.mivetix.iride.net.lookup.RideRequestService;
import com.mivetix.iride.helper.AppGlobals;
import com.mivetix.iride.helper.ConsoleLog;
import com.mivetix.iride.helper.UiHelper;

final class MenuItemClickListener implements View.OnClickListener {

    /**
     * Position in MenuFragment.menuIds and menuFragments.
     */
    final int index;
    final MenuFragment fragment;
    private View[] views;
    /**
     * Supplies the activity in openFragment; MenuFragment passes itself as both owner and
     * fragment.
     */
    private MenuFragment owner;

    MenuItemClickListener(MenuFragment owner, MenuFragment fragment, View[] views, int index) {
        this.fragment = fragment;
        this.owner = owner;
        this.views = views;
        this.index = index;
    }

    /**
     * Shows a new instance of the class in HomeActivity. If createInstance returns null, only
     * CurrentRideStatusFragment has a fallback: it is built directly, kept in
     * AppGlobals.currentRideFragment, and its button is marked selected.
     */
    final void openFragment(Class fragmentClass) {
        BaseFragment newFragment = BaseFragment.createInstance(fragmentClass);
        if (newFragment != null) {
            // Load corresponding fragment
            FragmentActivity parentActivity = owner.getActivity();
            // A detached fragment or a different host activity leaves the screen unchanged and is
            // only logged.
            if (parentActivity != null && parentActivity instanceof HomeActivity) {
                ((HomeActivity) owner.getActivity()).showFragment(newFragment);
            } else {
                ConsoleLog.wtf("Menu Fragment", "worstr fragment was null");
            }
        } else {
            ConsoleLog.wtf("Menu Fragment", "fragment was null");

            // matches with a plain class name works as an exact comparison of the simple name.
            if (fragmentClass.getSimpleName().matches("CurrentRideStatusFragment")) {
                AppGlobals.currentRideFragment = new CurrentRideStatusFragment();
                FragmentActivity parentActivity = owner.getActivity();
                if (parentActivity != null && parentActivity instanceof HomeActivity) {
                    ((HomeActivity) owner.getActivity()).showFragment(AppGlobals.currentRideFragment);
                } else {
                    ConsoleLog.wtf("Menu Fragment", "worstr fragment was null");
                }
                this.views[this.index].setSelected(true);
            } else {
                ConsoleLog.wtf("Menu Fragment", "last ditch didnt work");

            }
        }
    }

    @Override
    public final void onClick(View v) {
        // Start ride now: when selected from anywhere other than the New Ride
        // Fragment, refresh the config and the active job before switching
        // to the ride screen.
        if (MenuFragment.menuIds[this.index] == R.id.menu_link_ride_now && this.index != MenuFragment.selectedIndex) {
            // The callbacks that end both branches below hide this dialog.
            UiHelper.showProgressDialog(fragment.context, "Reading config...", false);
            com.app.core.state.AddressFormatter.load(this.fragment.context);

            Time somethingNow = new Time();
            somethingNow.setToNow();
            // Blackout dates are refetched at most once per 60000 ms; for example, a tap 30 s
            // after the last fetch gives 30000, which is not above 60000, so it goes straight to
            // the active-job check.
            if (AppGlobals.startTime == null || somethingNow.toMillis(false) - AppGlobals.startTime.toMillis(false) > 60000) {
                // The timestamp is set before the fetch, so even a failed fetch is not retried
                // within the minute.
                AppGlobals.startTime = new Time();
                AppGlobals.startTime.setToNow();
                BlackoutDatesService.fetch(this.fragment.context, new MenuConfigCallback(this));
            } else {

                RideRequestService.checkActiveJob(this.fragment.context, new MenuRideCallback(this));
            }
        } else if (MenuFragment.menuIds[this.index] == R.id.menu_link_payment_methods) {
            // Either class is opened directly, whatever menuFragments holds at this index.
            if (com.app.core.state.AddressFormatter.isCreditCardEnabled()) {
                openFragment(RefreshablePaymentMethodsFragment.class);
            } else {
                openFragment(StaticPaymentMethodsFragment.class);
            }
        } else if (MenuFragment.menuIds[this.index] == R.id.menu_link_call) {
            // Dial the configured phone number
            String uri = "tel:" + com.app.core.state.AddressFormatter.getDispatchPhone(this.fragment.context);
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse(uri));
            this.fragment.startActivity(intent);
        } else {
            // A second tap on ride-now while it is already selected also lands here and reopens
            // NewRideFragment without the reload.
            ConsoleLog.wtf("Menu Fragment", "trying to switch to " + MenuFragment.menuFragments[index].getSimpleName());
            openFragment(MenuFragment.menuFragments[this.index]);
        }
    }
}
