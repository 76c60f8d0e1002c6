/*
 * Adapts the loopj JSON handler to an ApiCallback and lets a timer end the request. state is 0
 * while pending and 1 once done; a JSON success, a string failure, cancel or TimeoutRunnable sets
 * it, and each method that calls the callback checks it first, so the callback gets at most one of
 * its success or failure methods and nothing after it. HttpRequester calls startTimeout as each
 * request starts.
 */
package com.mivetix.iride.net.http;

import android.os.Message;

import com.app.core.state.AddressFormatter;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class TimeoutResponseHandler extends AsyncResponseHandler {
	
	int state;
	final ApiCallback callback;
	/**
	 * Delay in ms before TimeoutRunnable fires; zero or less falls back to 60000 in startTimeout.
	 */
	private int timeoutMs;
	
	TimeoutResponseHandler(ApiCallback owner, ApiCallback callback, int timeout){
		this.callback = callback;
		this.timeoutMs = timeout;
	}
	
	@Override
    public final void onStart() {
        if (state != 1)
            callback.onStart();
    }

    @Override
    protected final void handleMessage(Message response) {
        super.handleMessage(response);
    }

    @Override
    protected final Message obtainMessage(int responseCode, Object responseBody) {
        return super.obtainMessage(responseCode, responseBody);
    }

    @Override
    public final void onFailure(int statusCode, Header headers[], byte responseBody[], Throwable error) {
        super.onFailure(statusCode, headers, responseBody, error);
    }

    @Override
    public final void onSuccess(int statusCode, Header headers[], byte responseBody[]) {
        super.onSuccess(statusCode, headers, responseBody);
    }

    @Override
    protected final Object parseResponse(String responseBody)
        throws JSONException
    {
        return super.parseResponse(responseBody);
    }

    @Override
    public final void onSuccess(int statusCode, JSONObject response) {
        super.onSuccess(statusCode, response);
    }

    @Override
    public final void onSuccess(int statusCode, Header headers[], JSONObject response) {
        super.onSuccess(statusCode, headers, response);
    }

    @Override
    public final void onSuccess(int statusCode, Header headers[], JSONArray response) {
        super.onSuccess(statusCode, headers, response);
    }

    @Override
    public final void onSuccess(int statusCode, JSONArray response) {
        super.onSuccess(statusCode, response);
    }

    /**
     * Runs after the superclass handling, so the raw text reaches the callback only if that
     * handling has not already completed the request.
     */
    @Override
    public final void onSuccess(int statusCode, Header headers[], String response) {
        super.onSuccess(statusCode, headers, response);

        if(this.state != 1)
        	callback.onRawResponse(response);
    }

    @Override
    public final void onSuccess(JSONObject jsonresponse) {
    	if(state != 1){
    		this.state = 1;
            callback.onSuccess(jsonresponse);
    	}
    }

    @Override
    public final void onSuccess(JSONArray jsonarray) {
    	if(state != 1){
    		this.state = 1;
            callback.onArraySuccess(jsonarray);
    	}
    }

    @Override
    public final void onFailure(int statusCode, Header headers[], String response, Throwable throwable) {
    	if(this.state != 1){
    		this.state = 1;
            String statusMessage = failureMessage(throwable, response);
            callback.onFailure(statusMessage);
    	}
    }

    /**
     * The failure's own message, else the response body, else a generic text.
     */
    private static String failureMessage(Throwable throwable, String response) {
        // E.g. a throwable with no message and an empty body give Request failed.
        if (throwable != null && throwable.getMessage() != null) {
            return throwable.getMessage();
        }
        if (response != null && response.length() > 0) {
            return response;
        }
        return "Request failed";
    }

    /**
     * Skipped once success, failure, cancel or timeout has set state to 1.
     */
    @Override
    public final void onFinish() {
        if(state != 1)
            callback.onFinish();
    }

	@Override public void startTimeout() {
    	state = 0;
		
    	Runnable timeout = new TimeoutRunnable(this);
    	// The runnable holds this handler, so a firing after success or cancel finds state 1 and
    	// does nothing.
    	AddressFormatter.postDelayed(timeout, timeoutMs > 0 ? (long)timeoutMs : 60000l);
	}
	
    /**
     * Only flags the handler done, which silences every later callback; the client's request is
     * not touched here.
     */
    @Override public void cancel(){
    	state = 1;
    }
    @Override public boolean isDone(){
    	return state==1;
    } 
	
}
