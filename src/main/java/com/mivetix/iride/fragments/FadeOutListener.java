/*
 * Animation listener for the filter panel's fade-out: the filter layout, car list and selected-car
 * layout are hidden only when the animation ends, so they stay visible while fading, and the
 * filter label is then reset to empty.
 */
package com.mivetix.iride.fragments;

import android.view.View;
import android.view.animation.Animation;

final class FadeOutListener implements Animation.AnimationListener
{
  private NewRideFragment fragment;

  FadeOutListener(final NewRideFragment nr)
  {
    fragment = nr;
  }

  @Override
  public final void onAnimationEnd(final Animation animation)
  {
    fragment.filterLayout.setVisibility(View.GONE);
    fragment.taxiDetailsList.setVisibility(View.GONE);
    fragment.selectedParentLayout.setVisibility(View.GONE);
    fragment.filterLabel = "";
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
