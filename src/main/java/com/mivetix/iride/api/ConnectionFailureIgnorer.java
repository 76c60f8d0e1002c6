/*
 * Listener for failed Google API client connections that takes no action; it does not keep the
 * parent it is given.
 */
package com.mivetix.iride.api;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

final class ConnectionFailureIgnorer implements GoogleApiClient.OnConnectionFailedListener {
	ConnectionFailureIgnorer(BetterLocationManager parent) {
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		
	}
}
