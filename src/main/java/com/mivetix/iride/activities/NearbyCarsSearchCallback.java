/*
 * Handles the nearby-car lookup that comes before a reservation. When cars are found, their
 * CarNumber values are collected into the activity's serviceTypes and the reservation is created.
 * With no cars, the reservation still goes ahead if the feature flag allows it; otherwise an alert
 * is shown and closes the screen once dismissed.
 */
package com.mivetix.iride.activities;

import com.mivetix.allstate.R;
import com.mivetix.iride.net.lookup.NearbyCarsListener;
import com.mivetix.iride.config.FeatureFlags;
import com.mivetix.iride.helper.ConsoleLog;
import com.mivetix.iride.helper.UiHelper;

import java.util.ArrayList;

import org.json.JSONObject;

final class NearbyCarsSearchCallback implements NearbyCarsListener {

	final NearbyCarsDialog parent;

	NearbyCarsSearchCallback(NearbyCarsDialog parent) {
		this.parent = parent;
	}
	
	@Override
	public final void onCarsFound(ArrayList cars) {
		ConsoleLog.wtf("Destination Activity", "onFound 832");
		UiHelper.hideProgressDialog("DA7");
		// A car whose JSON has no CarNumber is logged and skipped. The rest are still added, and
		// createReservation runs even if none were added.
		for (JSONObject json : (ArrayList<JSONObject>) cars) {
			try {
				final String type = json.getString("CarNumber");
				parent.parent.activity.serviceTypes.add(type);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		parent.parent.activity.createReservation();
	}

	@Override
	public final void onNoCars() {
		ConsoleLog.wtf("Destination Activity", "onNotFound 850");
		UiHelper.hideProgressDialog("DA8");
		if (FeatureFlags.allowRequestWithoutNearbyCars(parent.parent.activity.context)) {
			ConsoleLog.wtf("Destination Activity", "onNotFound 853");
			parent.parent.activity.createReservation();
		} else {
			ConsoleLog.wtf("Destination Activity", "onNotFound 856");
			String title = parent.parent.activity
					.getString(R.string.no_nearby_cars);
			final String msg = parent.parent.activity
					.getString(R.string.no_longer_any_cars_nearby);
			UiHelper.showAlertWithAction(parent.parent.activity.context,
					title, msg, new NoCarsDismissRunnable(this));
		}
	}

	@Override
	public final void onCarsError(String e) {
		ConsoleLog.wtf("Destination Activity", "onFailure 870");
		// This exact error text is treated as an empty result and sent to onNoCars, which hides
		// the progress dialog itself.
		if (e.equals("No nearby cars")) {
			ConsoleLog.wtf("Destination Activity", "onFailure 872");
			onNoCars();
		} else {
			// Any other error shows its message and creates no reservation.
			UiHelper.hideProgressDialog("DA9");
			UiHelper.showMessage(parent.parent.activity.context, e);
			ConsoleLog.wtf("Destination Activity", "onFailure 877");
		}
	}

}
