/*
 * Request handle returned while a login runs: it starts the login at construction and, through
 * AuthorizationCallback, switches to the API request once logged in.
 */
package com.mivetix.iride.api;

import android.content.Context;

import com.mivetix.iride.net.http.RequestHandle;

final class DeferredRequest
  implements RequestHandle
{
  final Context context;
  RequestHandle delegate;
  private String password;
  private String username;
  final ApiRequest request;

  DeferredRequest(Context context, String username, String password, ApiRequest request)
  {
    this.context = context;
    this.username = username;
    this.password = password;
    this.request = request;
    this.delegate = AuthRequestFactory.createLazySession(context, username, password, new AuthorizationCallback(this));
  }

  @Override
  public final void cancel()
  {
    // Clears the shared authorizing flag so that a cancelled login does not leave it set.
    AuthRequestFactory.authorizing = false;
    this.delegate.cancel();
  }

  @Override
  public final boolean isFinished()
  {
    return this.delegate.isFinished();
  }
}
