package com.mivetix.iride.net.lookup;

import com.d.a.a.s;
import com.mivetix.iride.net.http.HttpRequester;
import com.mivetix.iride.net.http.RequestAction;
import com.mivetix.iride.net.http.RequestHandle;

/**
 * Asks the geocoding service which place types cover a coordinate; the answer goes to listener
 * through GeocodeCallback.
 */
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
		s parameters = new s();
		// Sent as "latitude,longitude", for example "40.64,-73.78".
		parameters.a("latlng", latitude + "," + longitude);
		parameters.a("sensor", "true");
		
		return client.getWithParams(
				"http://maps.google.com/maps/api/geocode/json"
				,parameters
				,new GeocodeCallback(this).toResponseHandler());
	}
	
}
