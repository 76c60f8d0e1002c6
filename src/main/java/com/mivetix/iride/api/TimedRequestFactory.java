/*
 * Behaves like SessionRequestFactory: a GET with extra request parameters, queued on RequestPool
 * through a TimedUrlCallback that reads this factory's session field.
 */
package com.mivetix.iride.api;

import com.mivetix.iride.net.http.AsyncResponseHandler;
import com.mivetix.iride.net.http.RequestHandle;
import com.mivetix.iride.net.http.RequestPool;

final class TimedRequestFactory extends ApiRequest
{
  final com.loopj.android.http.RequestParams session;

  TimedRequestFactory(String path, ResponseListener listener, com.loopj.android.http.RequestParams session)
  {
    super(path, listener);
    this.session = session;
  }

  @Override
  public final RequestHandle createRequest(String url, AsyncResponseHandler handler)
  {
    return RequestPool.execute(new TimedUrlCallback(this, url, handler));
  }
}
