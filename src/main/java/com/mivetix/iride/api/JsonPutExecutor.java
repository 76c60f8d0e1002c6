/*
 * Network action for JsonPutRequest. It holds the URL, the prepared entity and the response
 * handler until RequestPool supplies a requester.
 */
package com.mivetix.iride.api;

import com.mivetix.iride.net.http.AsyncResponseHandler;
import com.mivetix.iride.net.http.HttpRequester;
import com.mivetix.iride.net.http.RequestAction;
import com.mivetix.iride.net.http.RequestHandle;

import org.apache.http.entity.StringEntity;

final class JsonPutExecutor
    implements RequestAction {

    JsonPutExecutor(JsonPutRequest owner, String url, StringEntity entity, AsyncResponseHandler handler)
    {
        this.owner = owner;
        this.url = url;
        this.entity = entity;
        callback = handler;
    }

    @Override
    public final RequestHandle execute(HttpRequester requester)
    {
        // Passes the owner's context, the stored URL and entity, a JSON content type and the
        // handler, and returns the requester's handle.
        return requester.put(owner.context, url, entity, "application/json", callback);
    }

    private JsonPutRequest owner;
    private String url;
    private StringEntity entity;
    private AsyncResponseHandler callback;

}
