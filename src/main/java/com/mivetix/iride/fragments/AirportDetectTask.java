/*
 * A progress dialog that starts the airport lookup when shown and cancels it when dismissed; it
 * counts as answered only once the request exists and has finished.
 */
package com.mivetix.iride.fragments;

import android.content.Context;

import com.mivetix.iride.application.IRideApplication;
import com.mivetix.iride.net.http.RequestHandle;
import com.mivetix.iride.net.lookup.RideRequestService;
import com.mivetix.iride.helper.AppProgressDialog;

final class AirportDetectTask extends AppProgressDialog {
	final AirportDetectFactory parent;

	private RequestHandle request;

	AirportDetectTask(AirportDetectFactory parent, Context context, String message) {
		super(context, message);
		this.parent = parent;
	}

	@Override
	public void onShow() {
		// The callback holds this task so it can reach the factory's fragment and calendar.
		request = RideRequestService.detectAirport(IRideApplication.getAppContext(), new AirportDetectCallback(this));
	}

	@Override
	public void onDismissing() {
		request.cancel();
	}

	@Override
	public boolean isAnswered() {
		return request != null && request.isFinished();
	}
}
