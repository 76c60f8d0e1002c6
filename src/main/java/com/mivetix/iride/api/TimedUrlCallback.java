/*
 * Performs the GET for a TimedRequestFactory with the URL and handler built by ApiRequest, adding
 * the factory's parameters as read when RequestPool calls execute; the handle returned is the one
 * getWithParams gives.
 */
package com.mivetix.iride.api;

import com.mivetix.iride.net.http.AsyncResponseHandler;
import com.mivetix.iride.net.http.HttpRequester;
import com.mivetix.iride.net.http.RequestAction;
import com.mivetix.iride.net.http.RequestHandle;

final class TimedUrlCallback
  implements RequestAction
{
  private TimedRequestFactory owner;
  private AsyncResponseHandler handler;
  private String url;

  TimedUrlCallback(TimedRequestFactory owner, String url, AsyncResponseHandler handler)
  {
    this.owner = owner;
    this.url = url;
    this.handler = handler;
  }

  @Override
  public final RequestHandle execute(HttpRequester requester)
  {
    return requester.getWithParams(this.url, this.owner.session, this.handler);
  }
}
