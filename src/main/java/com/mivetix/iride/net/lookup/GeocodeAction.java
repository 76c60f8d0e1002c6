/*
 * Requests reverse geocoding of one coordinate pair from the public Google geocoding service, with
 * GeocodeCallback reporting to this action's listener.
 */
package com.mivetix.iride.net.lookup;

import com.loopj.android.http.RequestParams;
import com.mivetix.iride.net.http.HttpRequester;
import com.mivetix.iride.net.http.RequestAction;
import com.mivetix.iride.net.http.RequestHandle;

final class GeocodeAction implements RequestAction {
	
	final GeocodeListener listener;
	private double latitude, longitude;
	
	GeocodeAction(double latitude, double longitude, GeocodeListener listener){
		this.latitude = latitude;
		this.longitude = longitude;
		this.listener = listener;
	}

	@Override
	public final RequestHandle execute(HttpRequester client) {
		RequestParams parameters = new RequestParams();
		// Sent as one latlng value, e.g. 41.9 and 12.5 become 41.9,12.5.
		parameters.put("latlng", latitude + "," + longitude);
		parameters.put("sensor", "true");
		
		// toResponseHandler wraps the callback with a 60-second timeout.
		return client.getWithParams(
				"http://maps.google.com/maps/api/geocode/json"
				,parameters
				,new GeocodeCallback(this).toResponseHandler());
	}
	
}
