/*
 * When onDone fires for a deferred request, resolves its request again and replaces the owner's
 * session, so cancel and isFinished track the new attempt.
 */
package com.mivetix.iride.api;

final class DeferredRequestCallback
    implements CompletionListener
{
    private PendingDeferredRequest owner;

    DeferredRequestCallback(PendingDeferredRequest request)
    {
        super();
        owner = request;
    }
    @Override
    public final void onDone()
    {
        owner.session = AuthRequestFactory.resolveSession(owner.context, owner.request);
    }
}
