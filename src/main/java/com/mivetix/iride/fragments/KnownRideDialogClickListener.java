/*
 * OK handler for the dialog RideNowCheckCallback shows when the app still holds a current ride;
 * like the active-ride handler, it stores and shows a new CurrentRideStatusFragment.
 */
package com.mivetix.iride.fragments;

import android.content.DialogInterface;

import com.mivetix.iride.helper.AppGlobals;

final class KnownRideDialogClickListener implements DialogInterface.OnClickListener
{
  private RideNowCheckCallback owner;

  KnownRideDialogClickListener(final RideNowCheckCallback callback)
  {
    owner = callback;
  }

  @Override
  public final void onClick(final DialogInterface dialog, final int which)
  {
    AppGlobals.currentRideFragment = new CurrentRideStatusFragment();
    owner.owner.fragment.homeActivity.showFragment(AppGlobals.currentRideFragment);
  }
}
