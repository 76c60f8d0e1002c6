package com.mivetix.iride.api;

import com.mivetix.iride.net.http.AsyncResponseHandler;
import com.mivetix.iride.net.http.HttpRequester;
import com.mivetix.iride.net.http.RequestAction;
import com.mivetix.iride.net.http.RequestHandle;

import org.apache.http.entity.StringEntity;

/**
 * Despite its name, it sends the entity with an HTTP PUT, the same call JsonPutExecutor makes.
 */
final class JsonPostExecutor
    implements RequestAction
{
    private JsonPostRequest owner;
    private String url;
    private StringEntity entity;
    private AsyncResponseHandler callback;

    JsonPostExecutor(JsonPostRequest jsonpostrequest, String url, StringEntity stringentity, AsyncResponseHandler asynchresponsehandler)
    {
        owner = jsonpostrequest;
        this.url = url;
        entity = stringentity;
        callback = asynchresponsehandler;
    }

    @Override
    public final RequestHandle execute(HttpRequester httprequester)
    {
        // The content type is always application/json; the body text from JsonPostRequest is sent
        // unchanged.
        return httprequester.put(owner.context, url, entity, "application/json", callback);
    }

}
