/*
 * Sends one prepared JSON POST: RequestPool calls execute with its HttpRequester, which posts the
 * entity to the URL using the owning factory's context.
 */
package com.mivetix.iride.api;

import org.apache.http.entity.StringEntity;

import com.mivetix.iride.net.http.AsyncResponseHandler;
import com.mivetix.iride.net.http.HttpRequester;
import com.mivetix.iride.net.http.RequestAction;
import com.mivetix.iride.net.http.RequestHandle;

final class JsonPostCallback
  implements RequestAction
{
  private StringEntity entity;
  private AsyncResponseHandler handler;
  private JsonPostRequestFactory owner;
  private String url;

  JsonPostCallback(JsonPostRequestFactory owner, String url, StringEntity entity, AsyncResponseHandler handler)
  {
    this.owner = owner;
    this.url = url;
    this.entity = entity;
    this.handler = handler;
  }

  @Override
  public final RequestHandle execute(HttpRequester requester)
  {
    // The handler is the one ApiRequest built, so responses reach the listener and the
    // unauthorized fallback.
    return requester.post(this.owner.context, this.url, this.entity, "application/json", this.handler);
  }
}
