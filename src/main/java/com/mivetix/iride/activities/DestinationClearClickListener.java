/*
 * Clears the chosen destination. It drops the shared destination address, resets the map and
 * reloads nearby cars, hides the clear button and puts the placeholder text back.
 */
package com.mivetix.iride.activities;

import android.view.View;

import com.app.core.state.AddressFormatter;
import com.mivetix.allstate.R;

final class DestinationClearClickListener implements View.OnClickListener {

	private DestinationActivity activity;

	DestinationClearClickListener(DestinationActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		AddressFormatter.destinationAddress = null;
		if (activity.googleMap != null) {
			activity.markerManager.clearMarkers();
			activity.markerManager.zoomToAllMarkers(0.0, 0.0);
			String.valueOf(activity.getMarkerTime());
			// The map is marked clean so that this reset is not treated as the user moving the
			// map.
			activity.setMapDirty(false);
			activity.requestNearbyCars();
		}
		
		activity.clearDestinationButton.setEnabled(false);
		activity.clearDestinationButton.setVisibility(View.INVISIBLE);
		String sAddress = activity.getString(R.string.select_destination);
		activity.addressText.setText(sAddress);
		// The estimate panel slides out only if it is showing, and clearEstimateShown keeps the
		// activity's flag in step with it.
		if (activity.estimateShown) {
			activity.estimateLayout.startAnimation(activity.estimateSlideOut);
			activity.clearEstimateShown();
		}
	}

}
