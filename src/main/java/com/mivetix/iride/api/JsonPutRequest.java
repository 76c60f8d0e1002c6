/*
 * API request that sends a JSON object. createRequest serializes the body and schedules a
 * JsonPutExecutor on RequestPool with the URL and handler it is given.
 */
package com.mivetix.iride.api;

import android.content.Context;

import com.mivetix.iride.net.http.AsyncResponseHandler;
import com.mivetix.iride.net.http.RequestHandle;
import com.mivetix.iride.net.http.RequestPool;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

final class JsonPutRequest extends ApiRequest
{

    JsonPutRequest(String continuationPath, ResponseListener listener, JSONObject obj, Context context)
    {
        super(continuationPath, listener);
        body = obj;
        this.context = context;
    }

    @Override
    public final RequestHandle createRequest(String url, AsyncResponseHandler handler)
    {
        // A null body fails here with a NullPointerException.
        String bodyText = body.toString();

        StringEntity entity;
        try
        {
            entity = new StringEntity(bodyText);
        }
        catch (Exception e)
        {
            // An entity creation failure is rethrown as an unchecked RuntimeException that carries
            // only the message text, not the original exception.
            String message = e.getMessage();
            throw new RuntimeException(message);
        }

        return RequestPool.execute(new JsonPutExecutor(this, url, entity, handler));
    }

    private JSONObject body;
    /**
     * Read by JsonPutExecutor when it issues the request.
     */
    final Context context;
}
