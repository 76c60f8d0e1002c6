/*
 * Keeps one lazily built HttpRequester with a 60-second timeout, plus the pending-handler list
 * that HttpRequester and RequestHandleImpl update; execute passes the shared requester to an
 * action.
 */
package com.mivetix.iride.net.http;

import java.util.ArrayList;

public final class RequestPool {

	static ArrayList pendingRequests = new ArrayList();
	
	private static HttpRequester sharedClient;
	
	public static RequestHandle execute(RequestAction action){
		if(sharedClient == null){
			sharedClient = new HttpRequester();
			sharedClient.client.setTimeout(60000);
		}
		
		return action.execute(sharedClient);
	}
	
	/**
	 * Flags every unfinished handler done and drops the requester, so the next execute builds a
	 * fresh one.
	 */
	public static void cancelAll(){
		if(sharedClient != null){
			for(AsyncResponseHandler handler : (ArrayList<AsyncResponseHandler>)pendingRequests){
				if(handler != null && !handler.isDone()){
					handler.cancel();
				}
			}
			
			pendingRequests.clear();
			sharedClient.client = null;
			sharedClient = null;
		}
	}
	
}
