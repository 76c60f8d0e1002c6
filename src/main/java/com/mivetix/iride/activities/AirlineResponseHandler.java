/*
 * Turns a JSON array of airlines into drop-down suggestions for UpdateRideActivity's airline
 * field, using at most eight entries.
 */
package com.mivetix.iride.activities;

import org.json.JSONArray;
import org.json.JSONObject;

import com.mivetix.iride.net.http.ApiCallback;

final class AirlineResponseHandler extends ApiCallback {
	private AirlineRequestBuilder owner;
	
	AirlineResponseHandler(AirlineRequestBuilder owner) {
		this.owner = owner;
	}

	@Override
	public final void onArraySuccess(JSONArray response) {
		// ignore responses to queries that are no longer the current one
		if(owner.request.activity.airlineSearchTask != owner.request) return;
		// Clearing the task marks this query as answered.
		owner.request.activity.airlineSearchTask = null;
		
		// A reply of 12 airlines gives 8 suggestions; an empty reply gives none and opens no
		// drop-down.
		int max = Math.min(8, response.length());
		// Any JSON or view error drops the whole reply without a message.
		try {
			String[] values = new String[max];
			for(int x=0; x<max; x++) {
				JSONObject obj = response.getJSONObject(x);
				values[x] = obj.getString("Name");
			}

			SuggestionAdapter adapter = new SuggestionAdapter(owner.request.activity, owner.request.activity.context, values);
			owner.request.activity.airlineInput.setAdapter(adapter);
			
			if(max != 0) owner.request.activity.airlineInput.showDropDown();
		} catch(Exception e) {}
	}
}
