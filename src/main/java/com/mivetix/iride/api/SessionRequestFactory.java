/*
 * ApiRequest sent as a GET with extra request parameters: createRequest queues a
 * SessionUrlCallback on RequestPool, which reads the parameters from this factory's session field
 * when it executes.
 */
package com.mivetix.iride.api;

import com.mivetix.iride.net.http.AsyncResponseHandler;
import com.mivetix.iride.net.http.RequestHandle;
import com.mivetix.iride.net.http.RequestPool;

final class SessionRequestFactory extends ApiRequest
{
  final com.loopj.android.http.RequestParams session;

  SessionRequestFactory(String path, ResponseListener listener, com.loopj.android.http.RequestParams session)
  {
    super(path, listener);
    this.session = session;
  }

  @Override
  public final RequestHandle createRequest(String url, AsyncResponseHandler handler)
  {
    return RequestPool.execute(new SessionUrlCallback(this, url, handler));
  }
}
