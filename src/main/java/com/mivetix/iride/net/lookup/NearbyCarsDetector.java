/*
 * Starts a nearby-cars lookup from a LatLng or an Address: both public overloads unpack latitude
 * and longitude and call the private one, which sends them through
 * TransportationJsonClient.getNearbyCars with a NearbyCarsCallback around the listener and returns
 * the request handle.
 */
package com.mivetix.iride.net.lookup;

import android.content.Context;
import android.location.Address;

import com.google.android.gms.maps.model.LatLng;
import com.mivetix.iride.api.TransportationJsonClient;
import com.mivetix.iride.net.http.RequestHandle;

public final class NearbyCarsDetector {
	/**
	 * Log tag also used by NearbyCarsCallback.
	 */
	static String TAG = "NearbyCarsDetector";

	public static RequestHandle fetchNearbyCars(Context context, LatLng location, NearbyCarsListener listener){
		return fetchNearbyCars(context, location.latitude, location.longitude, listener);
	}
	
	public static RequestHandle fetchNearbyCars(Context context, Address address, NearbyCarsListener listener){
		return fetchNearbyCars(context, address.getLatitude(), address.getLongitude(), listener);
	}
	
	private static RequestHandle fetchNearbyCars(Context context, double latitude, double longitude, NearbyCarsListener listener){
		return TransportationJsonClient.getNearbyCars(context, latitude, longitude, new NearbyCarsCallback(listener));
	}
	
}
