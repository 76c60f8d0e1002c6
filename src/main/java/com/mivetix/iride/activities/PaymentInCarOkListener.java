/*
 * OK button of the pay-in-car alert: it dismisses the dialog, then asks the destination screen to
 * request the ride.
 */
package com.mivetix.iride.activities;

import android.content.DialogInterface;

final class PaymentInCarOkListener implements DialogInterface.OnClickListener {

	private RequestRideClickListener parent;

	PaymentInCarOkListener(RequestRideClickListener parent) {
		this.parent = parent;
	}

	@Override
	public final void onClick(DialogInterface dialog,int which) {
		dialog.dismiss();

		parent.activity.requestRide();
	}

}
