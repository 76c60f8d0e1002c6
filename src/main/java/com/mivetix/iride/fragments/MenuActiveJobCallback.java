/*
 * Final step of the ride-now path after a config fetch succeeds. Whatever the active-job check
 * returns, it hides the progress dialog and opens the screen for the tapped menu index. An active
 * job id is stored first, and when there is no job the stored id is cleared.
 */
package com.mivetix.iride.fragments;

import com.mivetix.iride.net.lookup.ActiveJobListener;
import com.mivetix.iride.helper.ConsoleLog;
import com.mivetix.iride.helper.UiHelper;

final class MenuActiveJobCallback implements ActiveJobListener {

    private MenuConfigCallback configCallback;

    MenuActiveJobCallback(MenuConfigCallback configCallback) {
        this.configCallback = configCallback;
    }


    private void openMenuFragment() {
        UiHelper.hideProgressDialog("MenuFrag1");
        ConsoleLog.wtf("Menu Fragment", "");
        this.configCallback.clickListener.openFragment(MenuFragment.menuFragments[this.configCallback.clickListener.index]);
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
        // A failed check is only logged and does not stop the screen from opening.
        ConsoleLog.error("Menu Fragment", "Can't load active job, message: " + code);
        openMenuFragment();
    }
}
