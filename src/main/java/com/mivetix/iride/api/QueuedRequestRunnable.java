/*
 * Runs once from the pending queue after login. Unless the QueuedRequest was cancelled in the
 * meantime, it issues the primary call with the now-current session.
 */
package com.mivetix.iride.api;

final class QueuedRequestRunnable
    implements Runnable
{
    final QueuedRequest owner;

    @Override
    public final void run()
    {
        if(owner.state != 1)
            owner.session = owner.request.requestPrimary(owner.context, AuthRequestFactory.currentSession, new QueuedRequestCallback(this));
    }

    QueuedRequestRunnable(QueuedRequest parent) {
        super();
        owner = parent;
    }
}
