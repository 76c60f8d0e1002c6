/*
 * Completion listener for the request issued right after login. It does not resolve the request
 * again like the other callbacks; it only shows a failure toast.
 */
package com.mivetix.iride.api;

final class AuthorizationErrorCallback
    implements CompletionListener
{

    AuthorizationErrorCallback(AuthorizedSessionCallback auth)
    {
        super();
        owner = auth;
    }
    @Override
    public final void onDone() {
        com.mivetix.iride.helper.UiHelper.showToast(owner.owner.context, "Impossible to pass the authorization");
    }

    private AuthorizedSessionCallback owner;
}
