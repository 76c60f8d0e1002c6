/*
 * When the queued request's call fires onDone, resolves the request again and stores the new
 * handle on the QueuedRequest, so its cancel and isFinished follow the retry.
 */
package com.mivetix.iride.api;

final class QueuedRequestCallback
    implements CompletionListener
{

    QueuedRequestCallback(QueuedRequestRunnable parent)
    {
        super();
        owner = parent;
    }
    @Override
    public final void onDone()
    {
        owner.owner.session = AuthRequestFactory.resolveSession(owner.owner.context, owner.owner.request);
    }

    private QueuedRequestRunnable owner;
}
