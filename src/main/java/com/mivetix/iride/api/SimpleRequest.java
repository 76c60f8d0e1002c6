/*
 * Request without a body. createRequest schedules a SimpleRequestExecutor on RequestPool with the
 * given URL and handler, and returns the pool's handle.
 */
package com.mivetix.iride.api;

import com.mivetix.iride.net.http.AsyncResponseHandler;
import com.mivetix.iride.net.http.RequestHandle;
import com.mivetix.iride.net.http.RequestPool;

final class SimpleRequest extends ApiRequest
{

    SimpleRequest(String continuationPath, ResponseListener listener)
    {
        super(continuationPath, listener);
    }

    @Override
    public final RequestHandle createRequest(String url, AsyncResponseHandler handler)
    {
        return RequestPool.execute(new SimpleRequestExecutor(this, url, handler));
    }
}
