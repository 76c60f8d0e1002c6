/*
 * Receives the route estimate for the fare estimate screen. On success it replaces the progress
 * dialog with a please-wait one and asks the activity for a fare based on distance and time. On
 * failure it shows the message and closes the screen once that message is dismissed.
 */
package com.mivetix.iride.activities;

import com.mivetix.allstate.R;
import com.mivetix.iride.api.route.RouteEstimateListener;
import com.mivetix.iride.helper.ConsoleLog;
import com.mivetix.iride.helper.UiHelper;

final class FareEstimateCallback implements RouteEstimateListener {

	final FareEstimateActivity activity;

	FareEstimateCallback(FareEstimateActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onEstimate(double miles, double minutes) {
		// The old dialog is hidden first, so only one progress dialog is up while the fare is
		// fetched.
		UiHelper.hideProgressDialog("FEA01");
		UiHelper.showProgressDialog(activity.context,
				activity.getString(R.string.please_wait), false);
		activity.fetchFareEstimate(miles, minutes);
	}

	@Override
	public final void onFailure(String result) {
		UiHelper.hideProgressDialog("FEA02");
		UiHelper.showMessage(activity.context, result,
				new FareEstimateErrorRunnable(this));
	}

	@Override
	public final void onResponse(String result) {
		ConsoleLog.wtf("FEA", "onResponse " + result);
	}
}
