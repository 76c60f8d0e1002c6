/*
 * Runnable that makes the ride-now button held by its RideNowCheckCallback clickable again after a
 * delay.
 */
package com.mivetix.iride.fragments;

final class ReenableRideNowClickRunnable implements Runnable
{
  private RideNowCheckCallback owner;

  ReenableRideNowClickRunnable(final RideNowCheckCallback callback)
  {
    owner = callback;
  }

  @Override
  public final void run()
  {
    owner.view.setClickable(true);
  }
}
