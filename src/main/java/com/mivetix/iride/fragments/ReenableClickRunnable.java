/*
 * Runnable that makes the given view clickable again; the listener passed to its constructor is
 * not kept.
 */
package com.mivetix.iride.fragments;

import android.view.View;

final class ReenableClickRunnable implements Runnable
{
  private View view;

  ReenableClickRunnable(final ScheduleRideClickListener listener, final View v)
  {
    view = v;
  }

  @Override
  public final void run()
  {
    view.setClickable(true);
  }
}
