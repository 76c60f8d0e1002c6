package com.mivetix.iride.bus.model;

import com.google.android.gms.maps.model.LatLng;

import org.json.JSONObject;

/**
 * Bus event for a request; its arguments are not kept
 */
public final class RequestEvent {

	/**
	 * Both arguments are ignored.
	 */
	public RequestEvent(JSONObject params, LatLng point) {

	}
}
