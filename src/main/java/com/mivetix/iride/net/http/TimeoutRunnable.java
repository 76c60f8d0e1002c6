/*
 * Timer task that, if the handler is still pending, marks it done and reports onFinish, then a
 * Response timeout failure.
 */
package com.mivetix.iride.net.http;

final class TimeoutRunnable implements Runnable {
	
	private TimeoutResponseHandler owner;
	TimeoutRunnable(TimeoutResponseHandler handler){
		this.owner = handler;
	}

	@Override
	public final void run() {
    	if(owner.state != 1){
    		owner.state = 1;
    		owner.callback.onFinish();
    		owner.callback.onFailure("Response timeout");
    	}
	}

}
