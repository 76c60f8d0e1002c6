package com.mivetix.iride.api;

import android.content.Context;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

import com.mivetix.iride.config.ServerUrls;
import com.mivetix.iride.net.http.HttpRequester;
import com.mivetix.iride.net.http.RequestAction;
import com.mivetix.iride.net.http.RequestHandle;

/**
 * Builds and posts a JSON body to a path under the API URL, serializing only when the pool runs
 * it.
 */
final class ContextJsonPostCallback
  implements RequestAction
{
  private Context context;
  private JSONObject json;
  private ResponseListener listener;
  private String path;

  ContextJsonPostCallback(JSONObject paramJSONObject, Context paramContext, String path, ResponseListener paramResponseListener)
  {
    this.json = paramJSONObject;
    this.context = paramContext;
    this.path = path;
    this.listener = paramResponseListener;
  }

  @Override
  public final RequestHandle execute(HttpRequester paramHttpRequester)
  {
    String bodyText = this.json.toString();
    StringEntity entity;
    try
    {
      // Failing to encode the body throws inside execute, so no request is sent.
      entity = new StringEntity(bodyText);
    }
    catch (Exception localException)
    {
      throw new RuntimeException(localException.getMessage());
    }
    // The path is appended directly, so it must begin with any separator the base URL lacks.
    String url = String.format("%s%s", new Object[] { ServerUrls.getApiUrl(this.context), this.path });
    // No completion listener is given, so an "Unauthorized Access" result only clears the session.
    TransportationResponseHandler responseHandler = new TransportationResponseHandler(url, this.listener);
    return paramHttpRequester.post(this.context, url, entity, "application/json", responseHandler.toResponseHandler());
  }
}
