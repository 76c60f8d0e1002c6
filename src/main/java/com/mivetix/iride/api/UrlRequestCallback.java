/*
 * Action for CachedRequestFactory that RequestPool runs: a plain GET on the prepared URL, whose
 * query string already holds the access token and state, using the handler ApiRequest built.
 */
package com.mivetix.iride.api;

import com.mivetix.iride.net.http.AsyncResponseHandler;
import com.mivetix.iride.net.http.HttpRequester;
import com.mivetix.iride.net.http.RequestAction;
import com.mivetix.iride.net.http.RequestHandle;

final class UrlRequestCallback
  implements RequestAction
{
  private AsyncResponseHandler handler;
  private String url;

  UrlRequestCallback(CachedRequestFactory owner, String url, AsyncResponseHandler handler)
  {
    this.url = url;
    this.handler = handler;
  }

  @Override
  public final RequestHandle execute(HttpRequester requester)
  {
    return requester.get(this.url, this.handler);
  }
}
