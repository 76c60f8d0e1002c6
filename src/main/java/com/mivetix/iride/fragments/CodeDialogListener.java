/*
 * Maps the tapped list index to a payment code name, sets that payment type through
 * AddressFormatter and closes the dialog; the index must lie within the codes array.
 */
package com.mivetix.iride.fragments;

import android.content.DialogInterface;

import com.app.core.state.AddressFormatter;
import com.mivetix.iride.booking.PaymentType;

final class CodeDialogListener implements DialogInterface.OnClickListener {
	private String[] codes;

	CodeDialogListener(String[] codes) {
		this.codes = codes;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		PaymentType payment = PaymentType.findByName(codes[which]);
		AddressFormatter.setPaymentType(payment, "NRF1");
		dialog.dismiss();
	}
}
