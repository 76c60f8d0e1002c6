/*
 * Network action for SimpleRequest. When RequestPool supplies a requester, it sends a DELETE to
 * the stored URL with the stored handler.
 */
package com.mivetix.iride.api;

import com.mivetix.iride.net.http.AsyncResponseHandler;
import com.mivetix.iride.net.http.HttpRequester;
import com.mivetix.iride.net.http.RequestAction;
import com.mivetix.iride.net.http.RequestHandle;

final class SimpleRequestExecutor
    implements RequestAction
{

    SimpleRequestExecutor(SimpleRequest request, String url, AsyncResponseHandler handler)
    {
        this.url = url;
        callback = handler;
    }

    @Override
    public final RequestHandle execute(HttpRequester requester)
    {
        // Returns the requester's handle.
        return requester.delete(url, callback);
    }

    private String url;
    private AsyncResponseHandler callback;
}
