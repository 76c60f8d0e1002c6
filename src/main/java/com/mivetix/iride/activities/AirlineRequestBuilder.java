/*
 * Turns an AirlineQuery into a GET request against the API's airline endpoint and hands the reply
 * to AirlineResponseHandler.
 */
package com.mivetix.iride.activities;

import android.content.Context;

import com.utils.text.format.FormatUtils;
import com.mivetix.iride.config.ServerUrls;
import com.mivetix.iride.net.http.HttpRequester;
import com.mivetix.iride.net.http.RequestAction;
import com.mivetix.iride.net.http.RequestHandle;

final class AirlineRequestBuilder implements RequestAction {
	final AirlineQuery request;
	private Context context;
	
	AirlineRequestBuilder(AirlineQuery request, Context context) {
		this.request = request;
		this.context = context;
	}
	
	@Override
	public final RequestHandle execute(HttpRequester requester) {
		// The query is encoded by FormatUtils before it fills the %s placeholder that follows the
		// API root from ServerUrls.
		return requester.get(String.format(ServerUrls.getApiRootUrl(context) + "airline?SearchQuery=%s", FormatUtils.encode(request.query)),
				new AirlineResponseHandler(this).toResponseHandler());
	}
}
