/*
 * Turns the JSON array returned for an airline search into drop-down suggestions on the activity's
 * airline input, but only while this request's params are still the activity's searchTask.
 */
package com.mivetix.iride.activities;

import com.mivetix.iride.net.http.ApiCallback;

import org.json.JSONArray;

final class AirlineSearchResponseHandler extends ApiCallback {
	private AirlineSearchRequestFactory factory;

	AirlineSearchResponseHandler(AirlineSearchRequestFactory factory) {
		this.factory = factory;
	}

	@Override
	public final void onArraySuccess(JSONArray array) {
		// Ignore results if they are too old
		if (factory.searchParams.activity.searchTask != factory.searchParams) {
			return;
		}

		// Cleared so that a repeated reply for the same params is also dropped.
		factory.searchParams.activity.searchTask = null;
		final int length = array.length();
		// At most eight suggestions are shown: a reply of 12 airlines shows the first 8, and one
		// of 3 shows all 3.
		final int items = (length > 8) ? 8 : length;

		String[] airlines;
		try {
			airlines = new String[items];
			for (int i = 0; i < items; i++) {
				airlines[i] = array.getJSONObject(i).getString("Name");
			}
			final AirlineSuggestAdapter adapter =
					new AirlineSuggestAdapter(factory.searchParams.activity, factory.searchParams.activity.context, airlines);
			factory.searchParams.activity.airlineInput.setAdapter(adapter);
			// An empty reply still installs an empty adapter, which replaces the old suggestions,
			// but it opens no drop-down.
			if (items != 0) {
				factory.searchParams.activity.airlineInput.showDropDown();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
