package com.mivetix.iride.fragments;

import android.view.View;

/**
 * Switches from the selected-car view back to the car list, animating the list in and applying the
 * tap hint to the selected row.
 */
final class ToggleClickListener implements View.OnClickListener
{
  private NewRideFragment fragment;

  ToggleClickListener(final NewRideFragment nr)
  {
    fragment = nr;
  }

  @Override
  public final void onClick(final View v)
  {
    // Clearing active marks the selected-car view as closed.
    fragment.active = false;
    fragment.selectedParentLayout.setVisibility(View.GONE);
    fragment.taxiDetailsList.setVisibility(View.VISIBLE);
    fragment.taxiDetailsList.startAnimation(fragment.slideInRightAnimation);
    // A zero start offset makes the hint animation start right away.
    fragment.transitionAnimation.setStartOffset(0L);
    fragment.tapToChangeText.setAnimation(fragment.transitionAnimation);
    fragment.nearbyCarsLabel.setVisibility(View.GONE);
    fragment.carAdapter.showTapHint(fragment.pendingAction);
  }
}
