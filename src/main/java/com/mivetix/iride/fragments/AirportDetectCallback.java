/*
 * Receives the result of the airport check started by AirportDetectTask and picks the next screen
 * for the new ride. An airport pickup opens airline details with the pickup time. Otherwise, while
 * polling is active, it skips straight to ride comments; if not, it opens destination entry with
 * the fragment's marker time and selected car. Each next screen is started for a result through
 * the fragment reached via parent.parent.
 */
package com.mivetix.iride.fragments;

import android.content.Intent;

import com.mivetix.iride.activities.AirlineInformationActivity;
import com.mivetix.iride.activities.DestinationActivity;
import com.mivetix.iride.activities.RideNowCommentsActivity;
import com.mivetix.iride.net.lookup.GeocodeListener;
import com.mivetix.iride.helper.AppGlobals;
import com.mivetix.iride.helper.UiHelper;

import java.util.Date;

final class AirportDetectCallback implements GeocodeListener {
	private AirportDetectTask parent;

	AirportDetectCallback(AirportDetectTask parent) {
		this.parent = parent;
	}

	@Override
	public void onAirportResult(boolean isAirport) {
		if (isAirport) {
			Date now = new Date();
			// With no calendar chosen, the pickup time falls back to the current moment.
			Date pickupDate = (parent.parent.calendar != null) ? (parent.parent.calendar.getTime()) : now;
			Intent airlineIntent = new Intent(parent.parent.fragment.context, AirlineInformationActivity.class);
			airlineIntent.putExtra("AirlineInformationActivity.PICKUP_TIME", pickupDate);
			parent.parent.fragment.startActivityForResult(airlineIntent, 160);

		} else if(AppGlobals.pollingActive) {
			Intent activity = new Intent(parent.parent.fragment.context, RideNowCommentsActivity.class);
			activity.putExtra("skipToComments", true);
			parent.parent.fragment.startActivityForResult(activity, 94);
		} else {
			Intent intent = new Intent(parent.parent.fragment.context, DestinationActivity.class);
			intent.putExtra("timeInMarker", parent.parent.fragment.getTimeInMarker());
			intent.putExtra("selectedCar", parent.parent.fragment.getSelectedCar());
			parent.parent.fragment.startActivityForResult(intent, 150);
		}

		UiHelper.breadcrumb("DetectAirport1");
	}

	@Override
	public void onGeocodeError(String error) {
		UiHelper.breadcrumb("DetectAirport1");
		UiHelper.showToast(parent.parent.fragment.context, error);
	}
}
