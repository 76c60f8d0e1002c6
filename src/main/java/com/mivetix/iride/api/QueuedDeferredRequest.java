/*
 * Handle for a deferred request made while a login is in progress. It only adds a ReauthTask to
 * the shared pending queue, which AuthorizedSessionCallback drains after a successful login.
 */
package com.mivetix.iride.api;

import android.content.Context;

import com.mivetix.iride.net.http.RequestHandle;

final class QueuedDeferredRequest
    implements RequestHandle
{
    /**
     * 1 means cancelled; cancel sets it once, so repeated calls do nothing.
     */
    int state;
    RequestHandle session;
    final ApiRequest request;
    final Context context;

    QueuedDeferredRequest(ApiRequest request, Context context)
    {
        super();
        this.request = request;
        this.context = context;
        // session stays null until the queued task assigns it.
        AuthRequestFactory.pendingQueue.add(new ReauthTask(this));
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
