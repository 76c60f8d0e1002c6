/*
 * Sends GET, POST, PUT and DELETE requests through one loopj AsyncHttpClient and tracks their
 * handlers in RequestPool's pending list. Each public method hands the request to the client, then
 * calls startRequest, which arms the handler's timeout, prunes finished handlers, records the new
 * one and wraps it in a RequestHandle.
 */
package com.mivetix.iride.net.http;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.mivetix.iride.helper.ConsoleLog;

import java.util.Iterator;

import org.apache.http.HttpEntity;

/**
 * Internally managed. RequestPool will create and manage this client until all requests are canceled.<br>
 * Use RequestAction to perform actual requests from on the RequestPool.
 *
 */
public class HttpRequester {

	/**
	 * Field initializers run before this body, so client already exists here; with redirects
	 * disabled, 3xx responses are not followed.
	 */
	HttpRequester(){
        client.setEnableRedirects(false);
	}
	com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient() {
		// Each request gets a context of its own over the shared one; in the shared one, requests
		// running at once read each other's connection and fail on one just released.
		@Override
		protected com.loopj.android.http.RequestHandle sendRequest(org.apache.http.impl.client.DefaultHttpClient httpClient, org.apache.http.protocol.HttpContext httpContext,
				org.apache.http.client.methods.HttpUriRequest request, String contentType, com.loopj.android.http.ResponseHandlerInterface handler, Context context) {
			return super.sendRequest(httpClient, new org.apache.http.protocol.BasicHttpContext(httpContext), request, contentType, handler, context);
		}
	};

	/**
	 * Each caller has already given the request to the client, so a null handler throws only after
	 * the client has received the request.
	 */
	private static RequestHandle startRequest(String requestAction, AsyncResponseHandler responseHandler) {
        if(responseHandler == null)
            throw new IllegalStateException("responseHandler == null");
        
        ConsoleLog.error("HttpClientProvider", "69 Sending getRequestAction["+requestAction+"]...");
        
        // Resets the handler to pending and schedules its timeout before it is listed.
        responseHandler.startTimeout();
        
        // Runs only above 25 entries and removes only finished handlers; with 26 entries of which
        // 10 are done, 16 stay and the new one makes 17.
        if(RequestPool.pendingRequests.size() > 25){
        	for(Iterator<AsyncResponseHandler> i = RequestPool.pendingRequests.iterator(); i.hasNext();){
        		if(i.next().isDone()) i.remove();
        	}
        }

        RequestPool.pendingRequests.add(responseHandler);
        
        return new RequestHandleImpl(responseHandler, requestAction);
    }
	
	public RequestHandle getWithParams(String routeName, RequestParams headers, AsyncResponseHandler responseHandler){
        client.get(routeName, headers, responseHandler);
        
        // Log label: the params' text joins the route with & if the route already has a query,
        // else with ?; e.g. a?x=1 with params b=2 gives a?x=1&b=2.
        String requestAction = routeName.contains("?")? routeName+"&"+headers : routeName+"?"+headers;
        return startRequest(requestAction, responseHandler);
    }

    public RequestHandle get(String routeName, AsyncResponseHandler responseHandler){
    	client.get(routeName, responseHandler);
    	
        return startRequest(routeName, responseHandler);
    }
    
    public RequestHandle post(Context context, String routeName, HttpEntity headers, String contentType, AsyncResponseHandler responseHandler){
    	client.post(context, routeName, headers, contentType, responseHandler);
    	
        return startRequest(routeName, responseHandler);
    }
    
    public RequestHandle put(Context context, String routeName, HttpEntity headers, String contentType, AsyncResponseHandler responseHandler){
    	client.put(context, routeName, headers, contentType, responseHandler);
    	
        return startRequest(routeName, responseHandler);
    }
    
    public RequestHandle delete(String routeName, AsyncResponseHandler responseHandler){
    	client.delete(routeName, responseHandler);
    	
    	return startRequest(routeName, responseHandler);
    }

}
