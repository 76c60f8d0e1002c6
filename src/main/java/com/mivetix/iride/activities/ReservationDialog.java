/*
 * Progress dialog shown while a reservation is submitted. When shown, it requests a route estimate
 * between the factory's pickup and drop-off, and ReservationLocationCallback then sends the
 * reservation with that estimate.
 */
package com.mivetix.iride.activities;

import android.content.Context;

import com.mivetix.iride.api.route.RouteService;
import com.mivetix.iride.helper.AppProgressDialog;

final class ReservationDialog extends AppProgressDialog {

	final ReservationDialogFactory factory;
	private Context context;

	ReservationDialog(ReservationDialogFactory factory, Context context,
			String message, boolean cancelable, Context ctx) {
		super(context, message, false);
		this.factory = factory;
		this.context = ctx;
	}

	@Override
	public final void onShow() {
		RouteService.estimateRoute(factory.pickupAddress, factory.dropoffAddress,
				new ReservationLocationCallback(this));
	}
}
