/*
 * Result of the ride-now config fetch: success goes on to the active-job check, and failure tells
 * the user but still opens the tapped screen.
 */
package com.mivetix.iride.fragments;

import org.json.JSONObject;

import com.mivetix.iride.api.ResponseListener;
import com.mivetix.iride.net.lookup.RideRequestService;
import com.mivetix.iride.helper.ConsoleLog;
import com.mivetix.iride.helper.UiHelper;

final class MenuConfigCallback extends ResponseListener {

    final MenuItemClickListener clickListener;

    MenuConfigCallback(MenuItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public final void onSuccess(JSONObject response) {
        ConsoleLog.debug("Menu Fragment", "Config read successfully");
        // MenuActiveJobCallback hides the progress dialog when the check returns.
        RideRequestService.checkActiveJob(this.clickListener.fragment.context, new MenuActiveJobCallback(this));
    }

    @Override
    public final void onError(String code) {
        // The dialog is hidden here because no later callback runs on this path.
        UiHelper.hideProgressDialog("MenuFrag2");
        UiHelper.showMessage(this.clickListener.fragment.context, "Can't read config");
        this.clickListener.openFragment(MenuFragment.menuFragments[this.clickListener.index]);
    }
}
