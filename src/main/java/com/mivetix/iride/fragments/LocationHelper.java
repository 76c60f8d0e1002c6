/*
 * Manages device location for the nearby-cars map. startLocationUpdates gets the location service,
 * picks the best enabled provider and feeds one LocationUpdater from both the manager and the
 * map's own location changes. resumeLocationUpdates re-registers that same listener, and
 * stopLocationUpdates detaches it from both. centerOnLocation starts updates lazily, prefers the
 * updater's last fix, then falls back to the provider's and the network's last known positions,
 * and animates the map there.
 */
package com.mivetix.iride.fragments;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;

import com.app.core.state.AddressFormatter;
import com.mivetix.iride.helper.AppGlobals;
import com.mivetix.iride.helper.UiHelper;

final class LocationHelper {
	private LocationUpdater locationListener;
	private LocationManager locationManager;
	private String provider;
	final NewRideFragment fragment;
	public com.google.android.gms.maps.GoogleMap map;

	public LocationHelper(NewRideFragment fragment, com.google.android.gms.maps.GoogleMap nearbyCarsMap) {
		this.fragment = fragment;
		map = nearbyCarsMap;
	}

	public void startLocationUpdates(Context context) {
		// The UiHelper check gates everything: without a provider only an error is shown and the
		// manager stays null, so later resume and stop calls do nothing.
		if (UiHelper.getBestProvider(context) != null) {
			locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			locationListener = new LocationUpdater(this);
			Criteria criteria = new Criteria();
			provider = locationManager.getBestProvider(criteria, true);
			// Zero minimum time and zero distance ask for every update the provider delivers.
			locationManager.requestLocationUpdates(provider, 0, 0, locationListener);
			map.setOnMyLocationChangeListener(locationListener);
			map.setMyLocationEnabled(true);
		} else {
			UiHelper.showLocationError(context);
		}
	}

	public void resumeLocationUpdates() {
		if (locationManager != null && locationListener != null) {
			Criteria criteria = new Criteria();
			provider = locationManager.getBestProvider(criteria, true);
			locationManager.requestLocationUpdates(provider, 0, 0, locationListener);
			map.setOnMyLocationChangeListener(locationListener);
		}
	}

	public void stopLocationUpdates() {
		if (locationManager != null) {
			map.setOnMyLocationChangeListener(null);
			locationManager.removeUpdates(locationListener);
		}
	}

	public void centerOnLocation(Context context, com.google.android.gms.maps.GoogleMap.CancelableCallback callback) {

		map.getUiSettings().setZoomControlsEnabled(false);

		if (locationManager == null) {
			startLocationUpdates(context);
		}

		Location location = null;

		if (locationListener != null && locationListener.lastLocation != null) {
			location = locationListener.lastLocation;
		} else if (locationManager != null && provider != null) {
			location = locationManager.getLastKnownLocation(provider);
			if(location == null) {
				location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);	
			}
			
			// With no fix from either provider, the method returns and the map stays where it is.
			if(location == null) {
				return;
			}
			
			if (!AppGlobals.locationEnabled) {
			}
		} else {
			return;
		}

		AddressFormatter.animateToLocation(map, location, 1000, 15, callback);
	}

	public void centerOnCurrentLocation(Context context) {
		centerOnLocation(context, null);
	}

}
