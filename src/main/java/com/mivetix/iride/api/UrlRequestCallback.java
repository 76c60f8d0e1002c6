package com.mivetix.iride.api;

import com.mivetix.iride.net.http.AsyncResponseHandler;
import com.mivetix.iride.net.http.HttpRequester;
import com.mivetix.iride.net.http.RequestAction;
import com.mivetix.iride.net.http.RequestHandle;

/**
 * Holds one URL and handler so the pool can run the GET later; the factory argument is not kept.
 */
final class UrlRequestCallback
  implements RequestAction
{
  private AsyncResponseHandler handler;
  private String url;

  UrlRequestCallback(CachedRequestFactory paramCachedRequestFactory, String url, AsyncResponseHandler paramAsyncResponseHandler)
  {
    this.url = url;
    this.handler = paramAsyncResponseHandler;
  }

  @Override
  public final RequestHandle execute(HttpRequester paramHttpRequester)
  {
    // The handle returned by the requester is what the caller receives for cancelling.
    return paramHttpRequester.get(this.url, this.handler);
  }
}
