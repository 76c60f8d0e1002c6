package com.mivetix.iride.api;

final class DeferredRequestCallback
    implements CompletionListener
{
    private DeferredRequest2 owner;

    DeferredRequestCallback(DeferredRequest2 deferredrequest2)
    {
        super();
        owner = deferredrequest2;
    }
    /**
     * Resolves through resolveSession, not the deferred path, so any retry uses requestPrimary.
     */
    @Override
    public final void onDone()
    {
        owner.session = AuthRequestFactory.resolveSession(owner.context, owner.request);
    }
}
