package com.mivetix.iride.fragments;

/**
 * Delayed fallback that makes the ride-now button clickable again.
 */
final class ReenableClickRunnable2 implements Runnable
{
  private RideNowCheckCallback owner;

  ReenableClickRunnable2(final RideNowCheckCallback callback)
  {
    owner = callback;
  }

  @Override
  public final void run()
  {
    // The view is reached through the callback's stored button.
    owner.view.setClickable(true);
  }
}
