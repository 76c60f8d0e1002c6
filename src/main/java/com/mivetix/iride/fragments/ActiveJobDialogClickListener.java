/*
 * OK handler for the dialog from ActiveJobCheckCallback: it stores a new CurrentRideStatusFragment
 * in AppGlobals and shows it, reaching the home activity through three owner links back to the
 * fragment.
 */
package com.mivetix.iride.fragments;

import android.content.DialogInterface;

import com.mivetix.iride.helper.AppGlobals;

final class ActiveJobDialogClickListener implements DialogInterface.OnClickListener
{
  private ActiveJobCheckCallback owner;

  ActiveJobDialogClickListener(final ActiveJobCheckCallback callback)
  {
    owner = callback;
  }

  @Override
  public final void onClick(final DialogInterface dialog, final int which)
  {
    AppGlobals.currentRideFragment = new CurrentRideStatusFragment();
    owner.owner.owner.fragment.homeActivity.showFragment(AppGlobals.currentRideFragment);
  }
}
