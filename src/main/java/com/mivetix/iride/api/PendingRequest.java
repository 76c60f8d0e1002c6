/*
 * Used when a session already exists. It issues the request's primary call at once, and
 * PendingRequestCallback resolves the request again when onDone fires.
 */
package com.mivetix.iride.api;

import android.content.Context;

import com.mivetix.iride.net.http.RequestHandle;

final class PendingRequest
    implements RequestHandle
{
    /**
     * Replaced by PendingRequestCallback on each retry.
     */
    RequestHandle session;
    final ApiRequest request;
    final Context context;

    PendingRequest(ApiRequest request, Context context)
    {
        super();
        this.request = request;
        this.context = context;
        session = request.requestPrimary(context, AuthRequestFactory.currentSession, new PendingRequestCallback(this));
    }

    @Override
    public final void cancel() {
        session.cancel();
    }

    @Override
    public final boolean isFinished() {
        return session.isFinished();
    }
}
