/*
 * Finishes a DeferredRequest once its login ends: failure shows the reason in a toast, while
 * success sends the request with the new session and then runs the queued requests.
 */
package com.mivetix.iride.api;

import com.mivetix.iride.login.LoginCallback;
import com.mivetix.iride.login.LoginException;

final class AuthorizationCallback
  implements LoginCallback
{
  final DeferredRequest owner;

  AuthorizationCallback(DeferredRequest owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onAuthorizationFailed(LoginException cause)
  {
    AuthRequestFactory.authorizing = false;
    String message = cause.getMessage();
    com.mivetix.iride.helper.UiHelper.showToast(this.owner.context, "Impossible to pass the authorization, reason: " + message);
  }

  @Override
  public final void onAuthorized()
  {
    AuthRequestFactory.authorizing = false;
    // Replacing the delegate makes cancel and isFinished on the DeferredRequest act on the real
    // request instead of the finished login.
    this.owner.delegate = this.owner.request.requestSecondary(this.owner.context, AuthRequestFactory.currentSession, new AuthFailureCallback(this));
    // run the requests that waited for the authorization
    while (AuthRequestFactory.pendingQueue.size() > 0)
      ((Runnable)AuthRequestFactory.pendingQueue.poll()).run();
  }
}
