package com.mivetix.iride.net.http;

/**
 * Returned for each started request.
 */
public interface RequestHandle {

	/**
	 * Attempts to cancel the underlying request, but may have no effect if the request has already been completed
	 */
	void cancel();
	
	/**
	 * Returns whether the request is complete.
	 */
	boolean isFinished();
	
}
