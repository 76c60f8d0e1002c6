package com.mivetix.iride.activities;

import android.content.Intent;

import com.app.core.state.AddressFormatter;
import com.mivetix.iride.api.ResponseListener;
import com.mivetix.iride.api.RideSocketClient;
import com.mivetix.iride.api.TransportationJsonClient;
import com.mivetix.iride.helper.ConsoleLog;
import com.mivetix.iride.helper.UiHelper;
import com.mivetix.iride.model.Codes;

import org.json.JSONObject;

/**
 * Handles the reservation response, either scheduling it for later or starting the live ride flow.
 */
final class RideRequestCallback extends ResponseListener {

	final DestinationActivity activity;

	RideRequestCallback(DestinationActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSuccess(final JSONObject json) {
		ConsoleLog.wtf("Destination Activity", "onSuccess 970: "
				+ json.toString());
		try {
			final Intent intent = new Intent();
			// Booking mode RIDE_LATER returns to the upcoming list with result 10; every other mode waits
			// for the socket and returns 5.
			if (AddressFormatter.rideMode == Codes.RIDE_LATER) {
				UiHelper.hideProgressDialog("dest act move to upcoming");
				AddressFormatter.postDelayed(new MoveToUpcomingRunnable(this,
						intent), 500);
			} else {
				UiHelper.hideProgressDialog("new res ride now");
				// This progress dialog stays up until the socket attempt is done.
				UiHelper.showProgressDialog(activity.context, "Please Wait...");
				RideSocketClient.initCodeMaps();
				TransportationJsonClient.connectWebSocketAsync(
						activity.context, new PaymentConfirmCallback(this, json));
				// Give the socket time to connect before closing the screen
				AddressFormatter.postDelayed(new RideConfirmRunnable(this, json, intent), 2500);
			}
		} catch (Exception e) {
			// Errors are swallowed; progress is dismissed.
			UiHelper.hideProgressDialog("DA1");
		}
	}

	@Override
	public final void onError(String error) {
		ConsoleLog.wtf("Destination Activity", "onFailure 1035: " + error);
		UiHelper.hideProgressDialog("DA2");
		try {
			// Prefers Result.Message from a JSON error body, and falls back to the raw text.
			JSONObject j = new JSONObject(error);
			UiHelper.showMessage(activity.context, j.getJSONObject("Result")
					.getString("Message"));
		} catch (Exception e) {
			UiHelper.showMessage(activity.context, error);
		}
		// Clears the lockout so the user can try the request again.
		DestinationActivity.requestLockout = false;
	}

	@Override
	public final void onComplete() {
		super.onComplete();
	}

}
