/*
 * Sends an empty-body POST to the URL on the calling thread, blocking until it finishes, and
 * passes the body, parsed as a JSONObject, to the listener.
 */
package com.mivetix.iride.api;

import org.apache.http.HttpEntity;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

final class HttpPostTask
  implements Runnable
{
  private ResponseListener listener;
  private String url;

  HttpPostTask(String url, ResponseListener listener)
  {
    this.url = url;
    this.listener = listener;
  }

  @Override
  public final void run()
  {
    try
    {
      HttpClient client = new DefaultHttpClient();
      HttpEntity entity = client.execute(new HttpPost(this.url)).getEntity();
      // A response without an entity reports "No accounts found"; a body that is not a JSON object
      // throws and ends in the catch below, whose message may be null.
      if (entity != null)
        this.listener.onSuccess(new JSONObject(EntityUtils.toString(entity)));
      else
        this.listener.onError("No accounts found");
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      String message = localException.getMessage();
      this.listener.onError(message);
    }
  }
}
