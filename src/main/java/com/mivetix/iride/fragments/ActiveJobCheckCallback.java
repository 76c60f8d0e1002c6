/*
 * Runs the second active-job check in the ride-now flow, made after the location, payment and
 * availability checks pass. An active job raises a cancellable dialog whose OK button opens the
 * current-ride screen through ActiveJobDialogClickListener. No active job clears the cached
 * location and asks the fragment to request the ride. An error also clears that cache and toasts
 * the message.
 */
package com.mivetix.iride.fragments;

import android.app.AlertDialog;

import com.app.core.state.AddressFormatter;
import com.mivetix.allstate.R;
import com.mivetix.iride.net.lookup.ActiveJobListener;
import com.mivetix.iride.helper.AppGlobals;
import com.mivetix.iride.helper.ConsoleLog;
import com.mivetix.iride.helper.UiHelper;

final class ActiveJobCheckCallback implements ActiveJobListener
{
  /**
   * The ride-now check that started this lookup; its owner chain, RideNowCheckCallback then
   * RideNowClickListener, is the only route back to the fragment.
   */
  final RideNowCheckCallback owner;

  ActiveJobCheckCallback(final RideNowCheckCallback callback)
  {
    owner = callback;
  }

  @Override
  public final void onActiveJob(final String errorMessage)
  {
    ConsoleLog.wtf("New Ride Fragment", "detected an active job, handle dat shit yo." + errorMessage);
    // The dialog is built on the application context held in AppGlobals, not on the fragment's
    // context.
    final AlertDialog.Builder builder = new AlertDialog.Builder(AppGlobals.appContext);
    builder.setCancelable(true);
    builder.setTitle(R.string.active_ride);
    builder.setMessage(R.string.can_not_request_a_ride);
    builder.setInverseBackgroundForced(true);
    builder.setNegativeButton(R.string.ok, new ActiveJobDialogClickListener(this));
    builder.create().show();
  }

  @Override
  public final void onNoActiveJob()
  {
    AddressFormatter.clearLocationCache();
    // The ride is requested only on this path, after the server reports no job.
    owner.owner.fragment.requestRideNow();
  }

  @Override
  public final void onJobError(final String err)
  {
    // A failed check is shown, and no ride is requested.
    AddressFormatter.clearLocationCache();
    ConsoleLog.wtf("New Ride Fragment", "detected an active job failure, handle dat shit yo.");
    UiHelper.showToast(owner.owner.fragment.context, err);
  }
}
