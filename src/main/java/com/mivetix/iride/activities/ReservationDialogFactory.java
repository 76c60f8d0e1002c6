/*
 * Holds everything a reservation needs: pickup and drop-off, pickup time, card id, service type
 * ids and the response listener. It also builds the submitting dialog that uses them. The dialog
 * and its route callback read these fields directly, so they are fixed when the factory is
 * constructed.
 */
package com.mivetix.iride.activities;

import android.content.Context;
import android.location.Address;

import com.mivetix.iride.api.ResponseListener;
import com.mivetix.iride.helper.AppProgressDialog;
import com.mivetix.iride.helper.DialogFactory;

final class ReservationDialogFactory implements DialogFactory {

	/**
	 * Passed on unchanged as the reservation's service type ids.
	 */
	final String serviceTypeIds;
	final DestinationActivity activity;
	final Address pickupAddress;
	final Address dropoffAddress;
	final String pickupTime;
	final String creditCardId;
	final ResponseListener callback;

	ReservationDialogFactory(DestinationActivity activity,
			Address pickupAddress, Address dropoffAddress, String pickupTime,
			String creditCardId, String serviceTypeIds, ResponseListener callback) {
		this.activity = activity;
		this.pickupAddress = pickupAddress;
		this.dropoffAddress = dropoffAddress;
		this.pickupTime = pickupTime;
		this.creditCardId = creditCardId;
		this.serviceTypeIds = serviceTypeIds;
		this.callback = callback;
	}

	@Override
	public final AppProgressDialog createDialog(Context ctx) {
		return new ReservationDialog(this, ctx, "Submitting Reservation...",
				false, ctx);
	}

}
