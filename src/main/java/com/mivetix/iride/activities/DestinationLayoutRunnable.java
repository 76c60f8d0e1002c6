/*
 * Shows a chosen destination on the destination screen once its views have sizes, since it reads
 * their heights. It fills the address field, places the drop-off pin, fits the map to the area
 * between the top and bottom bars, enables the clear button and asks RouteService for a trip
 * estimate. The estimate comes back through DestinationRouteCallback, which reaches the activity
 * through this runnable's activity field.
 */
package com.mivetix.iride.activities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.view.View;

import com.app.core.state.AddressFormatter;
import com.mivetix.allstate.R;
import com.mivetix.iride.api.route.RouteService;

final class DestinationLayoutRunnable implements Runnable {

	/**
	 * Package-visible so that DestinationRouteCallback can reach the activity.
	 */
	final DestinationActivity activity;
	private View topView;
	private View bottomView;
	private View mapView;

	DestinationLayoutRunnable(DestinationActivity activity, View top,
			View bottom, View map) {
		this.activity = activity;
		this.topView = top;
		this.bottomView = bottom;
		this.mapView = map;
	}

	@Override
	public final void run() {
		int topHeight = topView.getHeight();
		int bottomHeight = bottomView.getHeight();
		int width = this.mapView.getWidth();
		// This is the map area not covered by the bars; for example, a map 1600 tall with bars of
		// 200 and 300 leaves 1100.
		int height = this.mapView.getHeight() - (topHeight + bottomHeight);
		Address pickupAddress = AddressFormatter.getPickupAddress();
		Address destinationAddress = AddressFormatter.destinationAddress;
		// With no destination set, the screen is left as it is.
		if (destinationAddress != null) {
			String sAddress = AddressFormatter.format(destinationAddress);
			activity.addressText.setText(sAddress);
			if (activity.googleMap != null) {
				activity.markerManager.clearMarkers();
				// The screen's own camera moves below (and the first-load fit they make) are no
				// drag: the map is marked clean, and dirty again (moves look a destination up) once
				// it has reported them.
				activity.setMapDirty(false);
				activity.clearFirstLoad();

				activity.requestNearbyCars();
				activity.markerManager.createMarker(destinationAddress, R.drawable.dropoff_flag_pin, true);
				// Half the difference between the bottom and top bars
				int yOffset = (int) Math.ceil(((double) bottomHeight - topHeight) / 2);
				Bitmap image = BitmapFactory.decodeResource(activity.getResources(),
						R.drawable.blackcar);
				// The margin is twice the larger side of the car icon; for example, a 40x60 icon
				// takes 120 off both the width and the height used for the fit.
				int carXOffset = Math.max(image.getWidth(), image.getHeight()) << 1;
				int carYOffset = Math.max(image.getWidth(), image.getHeight()) << 1;
				activity.markerManager.fitAllMarkers(width - carXOffset, height - carYOffset,
						0);
				// The offset is moved up by half the icon's larger side; for example, a yOffset of
				// 50 with a 60-pixel icon becomes 20.
				yOffset = yOffset - (Math.max(image.getWidth(), image.getHeight()) / 2);
				activity.markerManager.zoomTo(0.0F, yOffset);
				AddressFormatter.post(() -> activity.setMapDirty(true));
			}
			activity.clearDestinationButton.setEnabled(true);
			activity.clearDestinationButton.setVisibility(View.VISIBLE);
			// The estimate is requested whether or not the map exists.
			RouteService.estimateRoute(pickupAddress, destinationAddress, new DestinationRouteCallback(this));
		}
	}

}
