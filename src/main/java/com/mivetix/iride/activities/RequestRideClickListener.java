/*
 * Handles the ride request button. For service type id 1 it first shows a pay-in-car alert, whose
 * OK requests the ride and whose Cancel only closes the alert. Other service types request the
 * ride at once.
 */
package com.mivetix.iride.activities;

import android.app.AlertDialog;
import android.view.View;

import com.mivetix.iride.booking.VehicleFilter;
import com.mivetix.iride.helper.ConsoleLog;

final class RequestRideClickListener implements View.OnClickListener {

	final DestinationActivity activity;

	RequestRideClickListener(DestinationActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		ConsoleLog.wtf("Destination Activity", "request ride hit 0");
		// The button is unclickable only while this handler runs. It is enabled again right after,
		// before the alert is answered, because dialog.show does not block.
		activity.rideButton.setClickable(false);

		ConsoleLog.wtf("Destination Activity", "request ride hit 2");
		if (VehicleFilter.getCurrentServiceType().id == 1) {
			AlertDialog.Builder request = new AlertDialog.Builder(
					activity.context);
			request.setTitle("Please Make Payment In Car");
			request.setMessage("Due to Regulations, all Taxi Fares will be collected in the Car.");
			request.setPositiveButton("OK", new PaymentInCarOkListener(this));
			request.setNegativeButton("Cancel", new PaymentInCarCancelListener(this));
			AlertDialog dialog = request.create();
			dialog.show();
		} else {
			activity.requestRide();
		}
		activity.rideButton.setClickable(true);
	}

}
