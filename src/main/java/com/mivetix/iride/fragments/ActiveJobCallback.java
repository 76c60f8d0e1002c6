/*
 * Handles the result of an active-job lookup: a found job id is stored through
 * AddressFormatter.setConfirmationNumber, no job clears the stored id, and an error is only
 * logged, which leaves the stored id as it was. Each outcome closes the progress dialog tagged
 * CRSF3, and the constructor keeps nothing from its argument.
 */
package com.mivetix.iride.fragments;

import com.app.core.state.AddressFormatter;
import com.mivetix.iride.net.lookup.ActiveJobListener;
import com.mivetix.iride.helper.ConsoleLog;
import com.mivetix.iride.helper.UiHelper;

final class ActiveJobCallback implements ActiveJobListener {
    ActiveJobCallback(CurrentRideMapReadyCallback callback) {
    }

    @Override
    public final void onActiveJob(String jobId) {
        AddressFormatter.setConfirmationNumber(jobId);
        UiHelper.hideProgressDialog("CRSF3");
    }

    @Override
    public final void onNoActiveJob() {
        AddressFormatter.clearActiveJobId();
        UiHelper.hideProgressDialog("CRSF3");
    }

    @Override
    public final void onJobError(String message) {
        ConsoleLog.error("CurrentRideStatusFragment", "Can't load active job, message: " + message);
        UiHelper.hideProgressDialog("CRSF3");
    }
}
