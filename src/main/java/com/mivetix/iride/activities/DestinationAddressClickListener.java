/*
 * Opens the address screen to pick a destination. When the map exists, the screen is given the
 * map's current centre as a starting point.
 */
package com.mivetix.iride.activities;

import android.content.Intent;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;

final class DestinationAddressClickListener implements View.OnClickListener {

	private DestinationActivity activity;

	DestinationAddressClickListener(DestinationActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(activity.context,
				AddressActivity.class);
		// Without a map no coordinates are attached, but the destination extra is still sent
		// either way.
		if (activity.googleMap != null) {
			LatLng latlng = activity.googleMap.getCameraPosition().target;
			intent.putExtra("latitude", latlng.latitude);
			intent.putExtra("longitude", latlng.longitude);
		}
		intent.putExtra("destination", true);
		activity.startActivity(intent);
	}

}
