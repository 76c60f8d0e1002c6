/*
 * Finishes the payment prefetch. An array response makes its first entry the current credit card,
 * and any parse failure is ignored; either success form then rechecks the payment method. An error
 * shows the no-card dialog and clears the fragment's static retry flag.
 */
package com.mivetix.iride.fragments;

import android.content.Context;

import com.app.core.state.AddressFormatter;
import com.mivetix.iride.api.ResponseListener;
import com.mivetix.iride.model.CreditCard;

import org.json.JSONArray;
import org.json.JSONObject;

final class PrefetchCallback extends ResponseListener {
	private Context context;

	PrefetchCallback(Context context) {
		this.context = context;
	}

	@Override
	public void onSuccess(JSONObject response) {
		NewRideFragment.checkPaymentMethod(context);
	}

	@Override
	public void onSuccessArray(JSONArray response) {
		if (response.length() > 0) {
			try {
				CreditCard card = CreditCard.fromJson(response.getJSONObject(0));
				AddressFormatter.setCreditCard(card);
			} catch (Exception ignored) {
			}
		}
		NewRideFragment.checkPaymentMethod(context);
	}

	@Override
	public void onError(String error) {
		NewRideFragment.showNoCreditCardDialog(context);
		NewRideFragment.paymentLookupRetried = false;
	}
}
