/*
 * ApiRequest that sends its JSON body by POST; createRequest turns the body into a string entity
 * and queues a JsonPostCallback on RequestPool.
 */
package com.mivetix.iride.api;

import android.content.Context;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

import com.mivetix.iride.net.http.AsyncResponseHandler;
import com.mivetix.iride.net.http.RequestHandle;
import com.mivetix.iride.net.http.RequestPool;

final class JsonPostRequestFactory extends ApiRequest
{
  private JSONObject body;
  final Context context;

  JsonPostRequestFactory(String path, ResponseListener listener, JSONObject body, Context context)
  {
    super(path, listener);
    this.body = body;
    this.context = context;
  }

  @Override
  public final RequestHandle createRequest(String url, AsyncResponseHandler handler)
  {
    // The body is serialized on every call, so a retry through requestSecondary sends whatever the
    // JSONObject holds at that time; an encoding failure becomes an unchecked exception.
    String bodyText = this.body.toString();
    StringEntity entity;
    try
    {
      entity = new StringEntity(bodyText);
    }
    catch (Exception localException)
    {
      throw new RuntimeException(localException.getMessage());
    }
    return RequestPool.execute(new JsonPostCallback(this, url, entity, handler));
  }
}
