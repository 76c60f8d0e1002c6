/*
 * When onDone fires, resolves the owner's request again and stores the new handle, so cancel and
 * isFinished follow the retry.
 */
package com.mivetix.iride.api;

final class PendingRequestCallback
    implements CompletionListener
{

    PendingRequestCallback(PendingRequest parent)
    {
        super();
        owner = parent;
    }
    @Override
    public final void onDone()
    {
        owner.session = AuthRequestFactory.resolveSession(owner.context, owner.request);
    }

    private PendingRequest owner;
}
