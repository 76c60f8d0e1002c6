/*
 * Handle for a request made while a login is in progress. It adds a QueuedRequestRunnable to the
 * shared pending queue, which AuthorizedSessionCallback drains after a successful login.
 */
package com.mivetix.iride.api;

import android.content.Context;

import com.mivetix.iride.net.http.RequestHandle;

final class QueuedRequest
    implements RequestHandle
{
    /**
     * 1 means cancelled; QueuedRequestRunnable checks it and skips the request.
     */
    int state;
    /**
     * Null until the runnable or a retry assigns it.
     */
    RequestHandle session;
    final ApiRequest request;
    final Context context;

    QueuedRequest(ApiRequest request, Context context)
    {
        super();
        this.request = request;
        this.context = context;
        AuthRequestFactory.pendingQueue.add(new QueuedRequestRunnable(this));
    }

    @Override
    public final void cancel()
    {
        if(state != 1)
        {
            state = 1;
            if(session != null)
                session.cancel();
        }
    }

    @Override
    public final boolean isFinished()
    {
        return state == 1 || session == null || session.isFinished();
    }
}
