/*
 * Extends the loopj JSON handler with timeout start, cancel and done checks.
 */
package com.mivetix.iride.net.http;

public abstract class AsyncResponseHandler extends com.loopj.android.http.JsonHttpResponseHandler {
	public abstract void startTimeout();
	
    public abstract void cancel();
    public abstract boolean isDone();
    
}
