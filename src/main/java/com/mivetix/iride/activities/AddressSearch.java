/*
 * One geocoding query for AddressActivity, run at once or after a 250 ms delay, and dropped if the
 * screen has since moved on to another search.
 */
package com.mivetix.iride.activities;

import com.app.core.state.AddressFormatter;
import com.mivetix.iride.geocoding.GeocodeService;

final class AddressSearch {
	final AddressActivity activity;
	private String query;
	AddressSearch latest;
	
	public AddressSearch(AddressActivity activity, String query) {
		this.activity = activity;
		this.query = query;
		latest = this;
	}
	
	public final void search(boolean delay, boolean showEmptyMessage) {
		if(delay) {
			AddressFormatter.postDelayed(new DelayedSearchRunnable(this, showEmptyMessage), 250L);
		} else {
			if(activity.searchTask != latest) return;
			performSearch(showEmptyMessage);
		}
	}

	final void performSearch(boolean showEmptyMessage) {
		double lat = activity.latitude;
		double lon = activity.longitude;
		// Searches a box half a degree each way around the screen's position: at 45.0, 9.0 it
		// spans 44.5 to 45.5 and 8.5 to 9.5.
		final double range = 0.5;
		GeocodeService.search(activity.context, query, 8, lat - range, lon - range, lat + range, lon + range,
				new AddressSearchCallback(this, showEmptyMessage));
	}
}
