package com.mivetix.iride.activities;

import org.json.JSONObject;

import com.mivetix.iride.helper.KeyValueStore;

/**
 * Callback for a request, given back the caller's key-value data so it can tell which action the
 * response belongs to.
 */
public interface ResponseCallback {
	/**
	 * @param data key-value data the caller can use to reference what
	 * 		this callback was requested to perform.
	 */
	void onResponse(KeyValueStore data, JSONObject response);
}
