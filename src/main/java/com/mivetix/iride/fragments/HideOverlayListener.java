/*
 * Animation listener that hides the tap-to-change text once its animation ends, so it stays
 * visible for the whole animation; start and repeat events are ignored.
 */
package com.mivetix.iride.fragments;

import android.view.View;
import android.view.animation.Animation;

final class HideOverlayListener implements Animation.AnimationListener
{
  private NewRideFragment fragment;

  HideOverlayListener(final NewRideFragment nr)
  {
    fragment = nr;
  }

  @Override
  public final void onAnimationEnd(final Animation animation)
  {
    fragment.tapToChangeText.setVisibility(View.GONE);
  }

  @Override
  public final void onAnimationRepeat(final Animation animation)
  {

  }

  @Override
  public final void onAnimationStart(final Animation animation)
  {

  }
}
