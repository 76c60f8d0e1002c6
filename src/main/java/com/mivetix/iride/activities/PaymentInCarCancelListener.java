/*
 * Cancel button of the pay-in-car alert: it only dismisses the dialog, so no ride is requested.
 */
package com.mivetix.iride.activities;

import android.content.DialogInterface;

final class PaymentInCarCancelListener implements DialogInterface.OnClickListener {

	PaymentInCarCancelListener(RequestRideClickListener parent) {
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
