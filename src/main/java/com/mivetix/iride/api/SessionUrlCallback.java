package com.mivetix.iride.api;

import com.mivetix.iride.net.http.AsyncResponseHandler;
import com.mivetix.iride.net.http.HttpRequester;
import com.mivetix.iride.net.http.RequestAction;
import com.mivetix.iride.net.http.RequestHandle;

/**
 * Defers a parameterized GET until the pool supplies a requester.
 */
final class SessionUrlCallback
  implements RequestAction
{
  private SessionRequestFactory owner;
  private AsyncResponseHandler handler;
  private String url;

  SessionUrlCallback(SessionRequestFactory paramSessionRequestFactory, String url, AsyncResponseHandler paramAsyncResponseHandler)
  {
    this.owner = paramSessionRequestFactory;
    this.url = url;
    this.handler = paramAsyncResponseHandler;
  }

  @Override
  public final RequestHandle execute(HttpRequester paramHttpRequester)
  {
    // Reads the factory's parameters at execution time rather than at construction.
    return paramHttpRequester.getWithParams(this.url, this.owner.session, this.handler);
  }
}
