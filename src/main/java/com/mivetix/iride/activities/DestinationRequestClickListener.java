/*
 * Handles the request button. Without a destination it sends the user to the address screen to
 * pick one, flagged for a price result. With a destination it goes straight to the fare estimate
 * screen. Both paths pass the pickup time.
 */
package com.mivetix.iride.activities;

import android.content.Intent;
import android.view.View;

import com.app.core.state.AddressFormatter;
import com.google.android.gms.maps.model.LatLng;

final class DestinationRequestClickListener implements View.OnClickListener {

	private DestinationActivity activity;

	DestinationRequestClickListener(DestinationActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if(AddressFormatter.destinationAddress == null) {
			Intent intent = new Intent(activity.context,
					AddressActivity.class);
			// The map centre is given to the address search only if the map exists.
			if (activity.googleMap != null) {
				LatLng latlng = activity.googleMap.getCameraPosition().target;
				intent.putExtra("latitude", latlng.latitude);
				intent.putExtra("longitude", latlng.longitude);
			}
			intent.putExtra("destination", true);
			intent.putExtra("price", true);
			intent.putExtra("AppResources.EXTRA_CALENDAR", activity.pickupTime);
			activity.startActivity(intent);
		} else {
		Intent intent = new Intent(activity.context,
				FareEstimateActivity.class);
		intent.putExtra("AppResources.EXTRA_CALENDAR", activity.pickupTime);
		activity.startActivity(intent);
		}
	}

}
