package com.mivetix.iride.net.lookup;

public interface GeocodeListener {
	/** Called with whether any geocoding result for the location is of type "airport". */
	public void onAirportResult(boolean found);
	
	/**
	 * Called when the request failed or the response could not be read.
	 */
	public void onGeocodeError(String errorMessage);
}
