/*
 * Animation listener for the car list sliding in: as soon as the animation starts the car list is
 * shown and the selected-car layout hidden, so the two are not visible together.
 */
package com.mivetix.iride.fragments;

import android.view.View;
import android.view.animation.Animation;

final class SlideInListener implements Animation.AnimationListener
{
  private NewRideFragment fragment;

  SlideInListener(final NewRideFragment nr)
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
    fragment.taxiDetailsList.setVisibility(View.VISIBLE);
    fragment.selectedParentLayout.setVisibility(View.GONE);
  }
}
