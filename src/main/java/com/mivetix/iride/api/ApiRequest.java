/*
 * Base for API calls made with a login session: the path is joined to a server base URL with the
 * session's access token and state as query parameters, and the subclass's createRequest sends
 * that URL with a TransportationResponseHandler that feeds the listener and runs the fallback on
 * an "Unauthorized Access" result.
 */
package com.mivetix.iride.api;

import android.content.Context;

import com.mivetix.iride.config.ServerUrls;
import com.mivetix.iride.login.AuthResult;
import com.mivetix.iride.net.http.AsyncResponseHandler;
import com.mivetix.iride.net.http.RequestHandle;

abstract class ApiRequest
{
  private String path;
  private ResponseListener listener;

  public ApiRequest(String path, ResponseListener listener)
  {
    this.path = path;
    this.listener = listener;
  }

  public abstract RequestHandle createRequest(String url, AsyncResponseHandler handler);

  /**
   * Differs from requestSecondary only in using the API URL rather than the API root URL as the
   * base.
   */
  public final RequestHandle requestPrimary(Context context, AuthResult session, CompletionListener fallback)
  {
    String accessToken = session.getAccessToken();
    String state = session.getState();
    String url = String.format("%s%s?access_token=%s&state=%s", new Object[] { ServerUrls.getApiUrl(context), this.path, accessToken, state });
    // Example: path P with token T and state S gives base+P?access_token=T&state=S, with
    // &Version=2 added when P contains "creditcard".
    if (this.path.contains("creditcard"))
      url = url + "&Version=2";
    return createRequest(url, new TransportationResponseHandler(url, this.listener, fallback).toResponseHandler());
  }

  public final RequestHandle requestSecondary(Context context, AuthResult session, CompletionListener fallback)
  {
    String accessToken = session.getAccessToken();
    String state = session.getState();
    String url = String.format("%s%s?access_token=%s&state=%s", new Object[] { ServerUrls.getApiRootUrl(context), this.path, accessToken, state });
    if (this.path.contains("creditcard"))
      url = url + "&Version=2";
    return createRequest(url, new TransportationResponseHandler(url, this.listener, fallback).toResponseHandler());
  }
}
