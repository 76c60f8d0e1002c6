/*
 * A response listener that ignores both success and error, so passing it discards either outcome
 * of a request.
 */
package com.mivetix.iride.fragments;

import com.mivetix.iride.api.ResponseListener;

import org.json.JSONObject;

final class EmptyCallback extends ResponseListener {
	EmptyCallback(NewRideFragment newRideFragment) {}

	@Override
	public void onSuccess(JSONObject response) {}

	@Override
	public void onError(String message) {}
}
