/*
 * Posts a JSON object to an API path as application/json, without the access token and state that
 * ApiRequest adds, and reports through a TransportationResponseHandler that has no fallback.
 */
package com.mivetix.iride.api;

import android.content.Context;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

import com.mivetix.iride.config.ServerUrls;
import com.mivetix.iride.net.http.HttpRequester;
import com.mivetix.iride.net.http.RequestAction;
import com.mivetix.iride.net.http.RequestHandle;

final class ContextJsonPostCallback
  implements RequestAction
{
  private Context context;
  private JSONObject json;
  private ResponseListener listener;
  private String path;

  ContextJsonPostCallback(JSONObject json, Context context, String path, ResponseListener listener)
  {
    this.json = json;
    this.context = context;
    this.path = path;
    this.listener = listener;
  }

  @Override
  public final RequestHandle execute(HttpRequester requester)
  {
    String bodyText = this.json.toString();
    StringEntity entity;
    try
    {
      entity = new StringEntity(bodyText);
    }
    catch (Exception localException)
    {
      // An encoding failure from StringEntity becomes an unchecked exception that carries only the
      // message and is thrown out of execute.
      throw new RuntimeException(localException.getMessage());
    }
    String url = String.format("%s%s", new Object[] { ServerUrls.getApiUrl(this.context), this.path });
    // With no fallback, an "Unauthorized Access" answer only clears the session, and the listener
    // gets no callback for it.
    TransportationResponseHandler responseHandler = new TransportationResponseHandler(url, this.listener);
    return requester.post(this.context, url, entity, "application/json", responseHandler.toResponseHandler());
  }
}
