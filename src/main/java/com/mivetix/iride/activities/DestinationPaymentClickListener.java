/*
 * Opens the payment methods screen when the payment control is tapped. Service type id 1 never
 * opens it.
 */
package com.mivetix.iride.activities;

import android.content.Intent;
import android.view.View;

import com.mivetix.iride.booking.VehicleFilter;

final class DestinationPaymentClickListener implements View.OnClickListener {

	private DestinationActivity activity;

	DestinationPaymentClickListener(DestinationActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// A null current service type is caught and only logged, so the tap then does nothing.
		try {
			if (VehicleFilter.getCurrentServiceType().id != 1) {

				Intent intent = new Intent(activity.context, PaymentMethodsActivity.class);
				activity.startActivity(intent);
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

}
