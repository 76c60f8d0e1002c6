/*
 * Applies one reservation update on the status screen. It always passes the reservation to the
 * detail fragment. The first time a driver appears, it also subscribes to that driver on the
 * status socket and sets up a car info panel as the sliding menu's secondary menu, queuing the
 * same reservation to be shown there. The carInfoShown flag on StatusFragment limits that setup to
 * once per view creation.
 */
package com.mivetix.iride.fragments;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.google.android.gms.maps.model.LatLng;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.mivetix.allstate.R;
import com.mivetix.iride.activities.HomeActivity;
import com.mivetix.iride.helper.ConsoleLog;
import com.mivetix.iride.model.Driver;
import com.mivetix.iride.model.Reservation;

import org.json.JSONObject;

final class RideUpdateRunnable implements Runnable {
    /**
     * Package-visible so that CarInfoUpdateRunnable can reach the fragment and the reservation.
     */
    final StatusFragment outer;
    final Reservation ride;

    RideUpdateRunnable(StatusFragment statusFragment, Reservation reservation) {
        this.outer = statusFragment;
        this.ride = reservation;
    }

    @Override
    public final void run() {
        // Logging calls toString on the pickup address, so the reservation must have one here.
        ConsoleLog.wtf("iRide Status Fragment", "rideupdate:" + ride.getPickupAddress().toString());
        this.outer.detailFragment.onStatusChanged(ride);
        if (this.outer.lastLocation != null) {
            DeferredViewFragment deferredViewFragment = this.outer.detailFragment;
            LatLng latLng = this.outer.lastLocation;
            DeferredViewFragment.init();
        }
        Driver driverModel = ride.getDriver();
        // The flag is set before the activity check, so a missing or non-HomeActivity host skips
        // the setup until onCreateView resets the flag.
        if (!this.outer.carInfoShown && driverModel != null) {
            this.outer.carInfoShown = true;
            SherlockFragmentActivity activity = this.outer.getSherlockActivity();
            if (activity != null && (activity instanceof HomeActivity)) {
                try {
                    JSONObject subscribeDriver = new JSONObject();
                    subscribeDriver.put("command", "consumersubscribedriver");
                    // The driver id is read from currentRide; any exception in building or sending
                    // the message is swallowed, so the panel setup below still runs.
                    subscribeDriver.put("driver", this.outer.currentRide.getDriver().getId());
                    this.outer.socketClient.sendJson(subscribeDriver);
                } catch (Exception e) {
                }
                HomeActivity mainActivity = (HomeActivity) activity;
                SlidingMenu mMenu = mainActivity.getSlidingMenu();
                this.outer.extraButton.setImageResource(R.drawable.info);
                this.outer.extraButton.setOnClickListener(new MenuToggleClickListener(this.outer, mMenu));
                // LEFT_RIGHT enables a secondary menu, which then gets the car info frame, a
                // shadow and full-screen touch mode.
                mMenu.setMode(SlidingMenu.LEFT_RIGHT);
                mMenu.setSecondaryMenu(R.layout.carinfo_frame);
                mMenu.setSecondaryShadowDrawable(R.drawable.shadowright);
                mMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
                this.outer.carInfoFragment = new CarInfoFragment();
                // Queued before the transaction commits; it runs once the new fragment's view has
                // been created.
                this.outer.carInfoFragment.runWhenViewReady(new CarInfoUpdateRunnable(this));
                FragmentTransaction transaction = mainActivity.getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.carinfo_frame, this.outer.carInfoFragment);
                transaction.commit();
                this.outer.headerButtonLayout.setVisibility(View.VISIBLE);
                return;
            }
            return;
        } else if (ride.getDriver() != null) {
            CarInfoFragment carInfoFragment = this.outer.carInfoFragment;
        }
    }
}
