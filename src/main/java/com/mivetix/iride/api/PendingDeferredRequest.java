/*
 * Used on the deferred path when a session already exists. It issues the request's secondary call
 * at once, and its callback resolves the request again when onDone fires.
 */
package com.mivetix.iride.api;

import android.content.Context;

import com.mivetix.iride.net.http.RequestHandle;

final class PendingDeferredRequest
    implements RequestHandle
{
    /**
     * Replaced by DeferredRequestCallback on each retry.
     */
    RequestHandle session;
    final ApiRequest request;
    final Context context;

    PendingDeferredRequest(ApiRequest request, Context context)
    {
        super();
        this.request = request;
        this.context = context;
        session = request.requestSecondary(context, AuthRequestFactory.currentSession, new DeferredRequestCallback(this));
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
