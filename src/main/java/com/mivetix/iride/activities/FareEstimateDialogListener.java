/*
 * Bridges a route estimate into the fare dialog. On success it shows a wait dialog and asks the
 * activity for a fare from the miles and minutes. On failure it shows the error message and passes
 * a FinishActivityRunnable to end the activity.
 */
package com.mivetix.iride.activities;

import com.mivetix.allstate.R;
import com.mivetix.iride.api.route.RouteEstimateListener;
import com.mivetix.iride.helper.ConsoleLog;
import com.mivetix.iride.helper.UiHelper;

/**
 * Starts the fare request once the route estimate arrives, and closes the dialog if no estimate can be
 * obtained.
 */
final class FareEstimateDialogListener implements RouteEstimateListener {
    /**
     * Package-visible so FinishActivityRunnable can reach the activity and finish it.
     */
    final FareEstimateDialogActivity activity;

    FareEstimateDialogListener(FareEstimateDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onEstimate(double miles, double minutes) {
        UiHelper.breadcrumb("FEA01");
        UiHelper.showProgressDialog(activity.context, activity.context.getString(R.string.please_wait), false);
        this.activity.loadFareEstimate(miles, minutes);
    }

    @Override
    public final void onFailure(String errorMsg) {
        UiHelper.breadcrumb("FEA02");
        UiHelper.showMessage(activity.context, errorMsg, new FinishActivityRunnable(this));
    }

    @Override
    public final void onResponse(String response) {
        // Raw responses are only logged here.
        ConsoleLog.wtf("FEA", new StringBuilder("onResponse ").append(response).toString());
    }
}
