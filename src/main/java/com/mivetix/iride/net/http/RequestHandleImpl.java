/*
 * Wraps a pending response handler: cancelling drops it from RequestPool's pending list and flags
 * it done if needed, and isFinished reports its done state.
 */
package com.mivetix.iride.net.http;

final class RequestHandleImpl implements RequestHandle {

	private AsyncResponseHandler handler;
	
	RequestHandleImpl(AsyncResponseHandler handler, String requestAction){
		this.handler = handler;
	}
	
	@Override
	public final void cancel() {
	    RequestPool.pendingRequests.remove(handler);
	    
	    if(!handler.isDone()){
		    handler.cancel();
	    }
	}
	@Override	
	public final boolean isFinished() {
		return handler.isDone();
	}
}
