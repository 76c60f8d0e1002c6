/*
 * OK handler for the active-job dialog from RideNowCheckCallback.onActiveJob: a new
 * CurrentRideStatusFragment is stored in AppGlobals.currentRideFragment and shown through the
 * fragment's home activity; the dialog and button arguments are not read.
 */
package com.mivetix.iride.fragments;

import android.content.DialogInterface;

import com.mivetix.iride.helper.AppGlobals;

final class ActiveRideDialogClickListener implements DialogInterface.OnClickListener
{
  private RideNowCheckCallback owner;

  ActiveRideDialogClickListener(final RideNowCheckCallback callback)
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
