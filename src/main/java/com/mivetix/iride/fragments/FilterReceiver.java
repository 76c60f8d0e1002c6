package com.mivetix.iride.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.maps.model.LatLng;
import com.mivetix.iride.booking.FilterUpdateResult;
import com.mivetix.iride.helper.ConsoleLog;

/**
 * When a filter broadcast arrives, the filter bar is refreshed as CHANGED and cars are reloaded around
 * the map center.
 */
final class FilterReceiver extends BroadcastReceiver {
	private NewRideFragment fragment;

	FilterReceiver(NewRideFragment fragment) {
		this.fragment = fragment;
	} 

	@Override
	public void onReceive(Context context, Intent intent) {
		ConsoleLog.wtf("New Ride Fragment", "filter receive");
		fragment.updateFilterBar(FilterUpdateResult.CHANGED);
	    // rideMap must be set, or this line throws.
	    LatLng mapCenter = fragment.rideMap.getCameraPosition().target;
		fragment.loadCarsNear(context, mapCenter);
		ConsoleLog.wtf("New Ride Fragment", "2059 moving map to " + mapCenter.toString());
	}
}
