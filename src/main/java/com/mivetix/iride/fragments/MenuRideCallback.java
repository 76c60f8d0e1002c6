/*
 * Active-job check for the short ride-now path, taken when config was fetched within the last
 * minute. Any outcome hides the progress dialog and opens the tapped screen; an active job id is
 * stored, and when there is no job the id is cleared.
 */
package com.mivetix.iride.fragments;

import com.mivetix.iride.net.lookup.ActiveJobListener;
import com.mivetix.iride.helper.ConsoleLog;
import com.mivetix.iride.helper.UiHelper;

final class MenuRideCallback implements ActiveJobListener {

    private MenuItemClickListener clickListener;

    MenuRideCallback(MenuItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    private void openMenuFragment() {
        UiHelper.hideProgressDialog("MenuFrag3");
        ConsoleLog.wtf("Menu Fragment", "");
        this.clickListener.openFragment(MenuFragment.menuFragments[this.clickListener.index]);
    }

    @Override
    public final void onActiveJob(String jobId) {
        com.app.core.state.AddressFormatter.setConfirmationNumber(jobId);
        openMenuFragment();
    }

    @Override
    public final void onNoActiveJob() {
        com.app.core.state.AddressFormatter.clearActiveJobId();
        openMenuFragment();
    }

    @Override
    public final void onJobError(String code) {
        // Errors are only logged, and the screen still opens.
        ConsoleLog.error("Menu Fragment", "Can't load active job, message: " + code);
        openMenuFragment();
    }
}
