/*
 * Completes the login that AuthorizedSession started and clears the shared authorizing flag
 * whether the login succeeds or fails.
 */
package com.mivetix.iride.api;

import com.mivetix.iride.login.LoginCallback;
import com.mivetix.iride.login.LoginException;

final class AuthorizedSessionCallback
    implements LoginCallback
{
    final AuthorizedSession owner;

    AuthorizedSessionCallback(AuthorizedSession session)
    {
        super();
        owner = session;
    }


    @Override
    public final void onAuthorized()
    {
        // The flag is cleared first, so any resolveSession call made from here on no longer
        // queues.
        AuthRequestFactory.authorizing = false;
        owner.session = owner.request.requestPrimary(owner.context, AuthRequestFactory.currentSession, new AuthorizationErrorCallback(this));
        // The owner's request goes out before the queued ones. The queue is drained with poll in
        // insertion order until it is empty, so runnables added during the drain also run.
        while (AuthRequestFactory.pendingQueue.size() > 0)
            ((Runnable) AuthRequestFactory.pendingQueue.poll()).run();
    }

    @Override
    public final void onAuthorizationFailed(LoginException exception)
    {
        AuthRequestFactory.authorizing = false;
        String message = exception.getMessage();
        com.mivetix.iride.helper.UiHelper.showToast(owner.context, (new StringBuilder())
                .append("Impossible to pass the authorization, reason: ")
                .append(message)
                .toString());
    }

}
