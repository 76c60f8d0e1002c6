package com.mivetix.iride.api;

import com.mivetix.iride.net.http.AsyncResponseHandler;
import com.mivetix.iride.net.http.HttpRequester;
import com.mivetix.iride.net.http.RequestAction;
import com.mivetix.iride.net.http.RequestHandle;

final class SimpleRequestExecutor
    implements RequestAction
{

    /**
     * The SimpleRequest argument is not stored; only the url and callback are used.
     */
    SimpleRequestExecutor(SimpleRequest simplerequest, String url, AsyncResponseHandler asynchresponsehandler)
    {
        this.url = url;
        callback = asynchresponsehandler;
    }

    @Override
    public final RequestHandle execute(HttpRequester httprequester)
    {
        // Always a DELETE, whatever the createSimpleSession name suggests.
        return httprequester.delete(url, callback);
    }

    private String url;
    private AsyncResponseHandler callback;
}
