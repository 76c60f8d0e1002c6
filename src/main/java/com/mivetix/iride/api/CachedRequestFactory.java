/*
 * Sends an ApiRequest as a plain GET: createRequest hands a UrlRequestCallback to RequestPool,
 * which runs it with its HttpRequester and returns the handle.
 */
package com.mivetix.iride.api;

import com.mivetix.iride.net.http.AsyncResponseHandler;
import com.mivetix.iride.net.http.RequestHandle;
import com.mivetix.iride.net.http.RequestPool;

final class CachedRequestFactory extends ApiRequest
{
  CachedRequestFactory(String path, ResponseListener listener)
  {
    super(path, listener);
  }

  @Override
  public final RequestHandle createRequest(String url, AsyncResponseHandler handler)
  {
    return RequestPool.execute(new UrlRequestCallback(this, url, handler));
  }
}
