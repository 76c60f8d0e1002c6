/*
 * Completes a ride-now booking after the socket delay. It clears the current ride, stores the
 * confirmation number, returns result code 5 and closes the destination screen.
 */
package com.mivetix.iride.activities;

import android.content.Intent;

import com.app.core.state.AddressFormatter;
import com.mivetix.iride.helper.AppGlobals;
import com.mivetix.iride.helper.ConsoleLog;

import org.json.JSONException;
import org.json.JSONObject;

final class RideConfirmRunnable implements Runnable {

	private JSONObject json;
	private Intent intent;
	private RideRequestCallback parent;

	RideConfirmRunnable(RideRequestCallback parent, JSONObject json,
			Intent intent) {
		this.parent = parent;
		this.json = json;
		this.intent = intent;
	}

	@Override
	public final void run() {
		ConsoleLog.wtf("Destination Activity", "DATAA: " + json.toString());
		AppGlobals.setCurrentRide(null, "RideConfirmRunnable");
		String confNum = null;
		try {
			// If the key is missing, the error is logged and null is stored; the screen still
			// closes.
			confNum = json.getString("ConfirmationNumber");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		AddressFormatter.setConfirmationNumber(confNum);
		parent.activity.setResult(5, intent);
		DestinationActivity.requestLockout = false;
		parent.activity.finish();
	}

}
