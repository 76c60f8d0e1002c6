/*
 * Handle for a request that must wait for a login. It starts a lazy login, and once
 * AuthorizedSessionCallback sees success, the session field is replaced with the handle of the
 * real request.
 */
package com.mivetix.iride.api;

import android.content.Context;

import com.mivetix.iride.net.http.RequestHandle;

final class AuthorizedSession
    implements RequestHandle
{
    private String username;
    private String password;
    RequestHandle session;
    final Context context;
    final ApiRequest request;

    AuthorizedSession(Context context, String username, String password, ApiRequest request)
    {
        super();
        this.context = context;
        this.username = username;
        this.password = password;
        this.request = request;
        session = AuthRequestFactory.createLazySession(context, username, password, new AuthorizedSessionCallback(this));
    }

    @Override
    public final void cancel()
    {
        // Clearing the flag lets the next resolveSession call start a fresh login instead of
        // queueing.
        AuthRequestFactory.authorizing = false;
        session.cancel();
    }

    @Override
    public final boolean isFinished()
    {
        return session.isFinished();
    }
}
