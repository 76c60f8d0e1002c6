/*
 * Resends the owner's request with the current session unless the owner's state is 1, and stores
 * the new handle in the owner's session field.
 */
package com.mivetix.iride.api;

final class ReauthTask implements Runnable
{
  final QueuedDeferredRequest owner;

  ReauthTask(QueuedDeferredRequest owner)
  {
    this.owner = owner;
  }

  @Override
  public final void run()
  {
    if (this.owner.state != 1)
      this.owner.session = this.owner.request.requestSecondary(this.owner.context, AuthRequestFactory.currentSession, new ReauthCallback(this));
  }
}
