/*
 * Action run by RequestPool that performs a GET on the prepared URL with the owning factory's
 * parameters; the parameters are read at execute time, so any changes made before then are sent.
 */
package com.mivetix.iride.api;

import com.mivetix.iride.net.http.AsyncResponseHandler;
import com.mivetix.iride.net.http.HttpRequester;
import com.mivetix.iride.net.http.RequestAction;
import com.mivetix.iride.net.http.RequestHandle;

final class SessionUrlCallback
  implements RequestAction
{
  private SessionRequestFactory owner;
  private AsyncResponseHandler handler;
  private String url;

  SessionUrlCallback(SessionRequestFactory owner, String url, AsyncResponseHandler handler)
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
