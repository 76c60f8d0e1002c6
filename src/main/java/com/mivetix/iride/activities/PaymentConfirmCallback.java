/*
 * Runs after the ride-now booking's web socket connect attempt. It stores the booking's
 * confirmation number and subscribes the socket to that job. A missing or empty number skips both
 * steps, and a JSON error is only logged.
 */
package com.mivetix.iride.activities;

import com.app.core.state.AddressFormatter;
import com.utils.text.format.FormatUtils;
import com.mivetix.iride.api.ReconnectCallback;
import com.mivetix.iride.api.TransportationJsonClient;

import org.json.JSONException;
import org.json.JSONObject;

final class PaymentConfirmCallback implements ReconnectCallback {

	private JSONObject json;

	PaymentConfirmCallback(RideRequestCallback parent, JSONObject json) {
		this.json = json;
	}
	
	@Override
	public final void onComplete(boolean started) {
		try {
			if (FormatUtils.isNotEmpty(json
					.getString("ConfirmationNumber"))) {
				AddressFormatter.setConfirmationNumber(json
						.getString("ConfirmationNumber"));
				TransportationJsonClient.getWebSocketClient()
						.subscribeJob(json
								.getString("ConfirmationNumber"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
