/*
 * Supplies the progress dialog that runs airport detection, carrying the new-ride fragment and the
 * chosen pickup calendar that AirportDetectCallback later reads through this object.
 */
package com.mivetix.iride.fragments;

import android.content.Context;

import com.mivetix.iride.helper.AppProgressDialog;
import com.mivetix.iride.helper.DialogFactory;

import java.util.Calendar;

final class AirportDetectFactory implements DialogFactory {
	final NewRideFragment fragment;
	final Calendar calendar;

	AirportDetectFactory(NewRideFragment fragment, Calendar calendar) {
		this.fragment = fragment;
		this.calendar = calendar;
	}

	@Override
	public AppProgressDialog createDialog(Context context) {
		return new AirportDetectTask(this, context, "Detecting airport...");
	}
}
