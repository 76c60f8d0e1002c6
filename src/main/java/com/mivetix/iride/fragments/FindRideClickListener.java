package com.mivetix.iride.fragments;

import android.view.View;

import com.mivetix.iride.helper.UiHelper;

/**
 * Toggles the sliding menu from the find-ride button and hides the keyboard.
 */
final class FindRideClickListener implements View.OnClickListener
{
  private NewRideFragment fragment;

  FindRideClickListener(final NewRideFragment nr)
  {
    fragment = nr;
  }

  @Override
  public final void onClick(final View v)
  {
    NewRideFragment.slidingMenu.toggle(true);
    UiHelper.hideKeyboard(fragment.homeActivity);
  }
}
