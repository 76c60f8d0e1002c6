package com.mivetix.iride.net.http;

/**
 * One request against the shared client, run by RequestPool.
 */
public interface RequestAction {

	/**
	 * Connects to a web API and executes a request. RequestPool will return a RequestHandle, which can be used to
	 * poll for {@link RequestHandle#isFinished()} or cancel the request.
	 *
	 */
	public RequestHandle execute(HttpRequester client);
	
}
