/*
 * Builds the airline search GET request for one AirlineSearchParams. The query is encoded and
 * placed after the API root as the SearchQuery parameter. The reply goes to an
 * AirlineSearchResponseHandler that holds this factory, so it can reach the params and the
 * activity.
 */
package com.mivetix.iride.activities;

import android.content.Context;

import com.mivetix.iride.net.http.HttpRequester;
import com.mivetix.iride.net.http.RequestAction;
import com.mivetix.iride.net.http.RequestHandle;
import com.mivetix.iride.config.ServerUrls;

final class AirlineSearchRequestFactory implements RequestAction {
	final AirlineSearchParams searchParams;
	private Context context;

	AirlineSearchRequestFactory(AirlineSearchParams searchParams, Context context) {
		this.searchParams = searchParams;
		this.context = context;
	}

	@Override
	public final RequestHandle execute(HttpRequester requester) {
		return requester.get(String.format(ServerUrls.getApiRootUrl(context) + "airline?SearchQuery=%s", com.utils.text.format.FormatUtils.encode(searchParams.query)),
				new AirlineSearchResponseHandler(this).toResponseHandler());
	}
}
