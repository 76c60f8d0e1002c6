package com.mivetix.iride.net.http;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Base for request callbacks; every method is optional and does nothing by default.
 */
public abstract class ApiCallback {
    /**
     * Fired when the request is started, override to handle in your own code
     */
    public void onStart(){}

    public void onSuccess(JSONObject data){}
    
	public void onArraySuccess(JSONArray data){}
    
	/**
     * Fired when a request fails and error is supplied (basically a cleaned up http response error).
     * Override to handle in your own code.
     * @param error the underlying cause of the failure
     */
    public void onFailure(String error){}

    public void onFinish(){}

    public void onRawResponse(String response){}

    /**
     * Each call makes a new handler with a 60000 ms timeout.
     */
    public final AsyncResponseHandler toResponseHandler(){
        return new TimeoutResponseHandler(this, this, 60000);
    }
}
