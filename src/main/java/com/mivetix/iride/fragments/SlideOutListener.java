/*
 * Mirror of SlideInListener: when the slide-out starts, the selected-car layout is shown and the
 * car list hidden, so only one of the two views is visible.
 */
package com.mivetix.iride.fragments;

import android.view.View;
import android.view.animation.Animation;

final class SlideOutListener implements Animation.AnimationListener
{
  private NewRideFragment fragment;

  SlideOutListener(final NewRideFragment nr)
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
    fragment.selectedParentLayout.setVisibility(View.VISIBLE);
    fragment.taxiDetailsList.setVisibility(View.GONE);
  }
}
