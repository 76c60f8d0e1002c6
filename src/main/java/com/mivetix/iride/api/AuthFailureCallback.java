/*
 * Fallback for the request retried after login: an unauthorized answer only shows a toast, with no
 * further retry.
 */
package com.mivetix.iride.api;

final class AuthFailureCallback
  implements CompletionListener
{
  private AuthorizationCallback owner;

  AuthFailureCallback(AuthorizationCallback owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onDone()
  {
    com.mivetix.iride.helper.UiHelper.showToast(this.owner.owner.context, "Impossible to pass the authorization");
  }
}
