/*
 * Sends the reservation once its route estimate arrives. It adds the trip distance and time to the
 * stored booking details and to the activity's comments and promo code. The server's answer goes
 * to the factory's listener.
 */
package com.mivetix.iride.activities;

import com.mivetix.iride.api.TransportationJsonClient;
import com.mivetix.iride.api.route.RouteEstimateListener;
import com.mivetix.iride.helper.ConsoleLog;
import com.mivetix.iride.helper.UiHelper;

final class ReservationLocationCallback implements RouteEstimateListener {

	private ReservationDialog parent;

	ReservationLocationCallback(ReservationDialog parent) {
		this.parent = parent;
	}

	@Override
	public final void onEstimate(double miles, double minutes) {
		// The "1" and "0" arguments are the same for every reservation made here.
		TransportationJsonClient.createReservationWithDriveEstimate(
				parent.factory.activity.context, parent.factory.pickupAddress,
				parent.factory.dropoffAddress, parent.factory.pickupTime,
				parent.factory.activity.comments, "1", "0", parent.factory.creditCardId,
				parent.factory.activity.promoCode, miles, minutes, parent.factory.serviceTypeIds,
				parent.factory.callback);
	}

	@Override
	public final void onFailure(String result) {
		// When the route fails, no reservation is sent: the progress is hidden, the message is
		// shown and the lockout is cleared.
		UiHelper.hideProgressDialog("DA4");
		UiHelper.showMessage(parent.factory.activity.context, result);
		DestinationActivity.requestLockout = false;
	}

	@Override
	public final void onResponse(String result) {
		ConsoleLog.wtf("Destination Activity", "onResponse1 " + result);
	}

}
