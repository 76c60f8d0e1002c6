/*
 * Animation listener for the filter panel's fade-in: the filter layout is made visible as the
 * animation starts, so it is on screen while fading in; end and repeat do nothing.
 */
package com.mivetix.iride.fragments;

import android.view.View;
import android.view.animation.Animation;

final class FadeInListener implements Animation.AnimationListener
{
  private NewRideFragment fragment;

  FadeInListener(final NewRideFragment nr)
  {
    fragment = nr;
  }

  @Override
  public final void onAnimationEnd(final Animation animation)
  {

  }

  @Override
  public final void onAnimationRepeat(final Animation animation)
  {

  }

  @Override
  public final void onAnimationStart(final Animation animation)
  {
    fragment.filterLayout.setVisibility(View.VISIBLE);
  }
}
