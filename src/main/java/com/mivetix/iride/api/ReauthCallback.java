/*
 * On an unauthorized answer to a ReauthTask's request, resolves the session again and stores the
 * result in the owner's session field.
 */
package com.mivetix.iride.api;

final class ReauthCallback
  implements CompletionListener
{
  private ReauthTask owner;

  ReauthCallback(ReauthTask owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onDone()
  {
    this.owner.owner.session = AuthRequestFactory.resolveSession(this.owner.owner.context, this.owner.owner.request);
  }
}
