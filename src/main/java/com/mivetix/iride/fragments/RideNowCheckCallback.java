/*
 * Handles the first active-job check after a ride-now tap and, when the server reports no job,
 * runs the ride-now checks in order. If the app holds no current ride, a blackout date for the tap
 * time ends the flow. Otherwise the udf entries are counted, a known location and a valid payment
 * method are required, and the tap either opens the udf page or re-checks availability and starts
 * a second job check through ActiveJobCheckCallback. Dialog paths leave the button disabled; every
 * other path turns it back on.
 */
package com.mivetix.iride.fragments;

import android.app.AlertDialog;
import android.view.View;

import com.app.core.state.AddressFormatter;
import com.utils.text.format.FormatUtils;
import com.google.android.gms.maps.model.LatLng;
import com.mivetix.allstate.R;
import com.mivetix.iride.api.TransportationJsonClient;
import com.mivetix.iride.net.lookup.ActiveJobListener;
import com.mivetix.iride.net.lookup.RideRequestService;
import com.mivetix.iride.booking.VehicleFilter;
import com.mivetix.iride.helper.AppGlobals;
import com.mivetix.iride.helper.ConsoleLog;
import com.mivetix.iride.helper.UiHelper;
import com.mivetix.iride.model.UdfModel;

import java.util.GregorianCalendar;

final class RideNowCheckCallback implements ActiveJobListener
{
  /**
   * Click listener that started the check; its fragment field is the route to the screen.
   */
  final RideNowClickListener owner;

  /**
   * Time of the tap, checked against blackout dates.
   */
  private GregorianCalendar calendar;

  /**
   * One-element array created as {0} by RideNowClickListener; this callback writes the udf count
   * into slot 0.
   */
  private int[] udfCount;

  /**
   * Ride-now button, disabled on tap; each non-dialog branch turns it back on.
   */
  final View view;

  RideNowCheckCallback(final RideNowClickListener listener, final GregorianCalendar now,
      final int[] udfCount, final View btn)
  {
    owner = listener;
    calendar = now;
    this.udfCount = udfCount;
    view = btn;
  }

  @Override
  public final void onActiveJob(final String errorMessage)
  {
    ConsoleLog.wtf("New Ride Fragment", "1 detected an active job, handle dat shit yo." + errorMessage);
    // Uses the application context, while the known-ride dialog below uses the fragment's context.
    final AlertDialog.Builder builder = new AlertDialog.Builder(AppGlobals.appContext);
    builder.setCancelable(true);
    builder.setTitle(R.string.active_ride);
    builder.setMessage(R.string.can_not_request_a_ride);
    builder.setInverseBackgroundForced(true);
    builder.setNegativeButton(
        R.string.ok,
        new ActiveRideDialogClickListener(this));

    final AlertDialog myDialog = builder.create();
    myDialog.show();
  }

  @Override
  public final void onNoActiveJob()
  {
    AddressFormatter.clearLocationCache();
    // The server reports no active job, so the stored active job number is cleared before the check.
    AppGlobals.activeJobNumber = null;

    // Only with no current ride and no stored job number does the flow go on to the request
    // checks.
    if ((AppGlobals.getCurrentRide() == null) && FormatUtils.isEmpty(AppGlobals.activeJobNumber))
    {
      // A blackout match for the tap time ends the flow (findBlackoutDate shows its message, if it
      // has one to show) and turns the button back on.
      if (NewRideFragment.findBlackoutDate(owner.fragment.context, calendar) == null)
      {
        if (UiHelper.getUdfs() != null)
        {
          // Without udf entries the count stays at the 0 the click listener set.
          udfCount[0] = UiHelper.getUdfs().length;

          if (udfCount[0] > 0)
          {
            for (final UdfModel model : UiHelper.getUdfs())
            {
              ConsoleLog.wtf("New Ride Fragment", "RL udf: " + model.toString());
            }

          }
        }

        if (AddressFormatter.currentLocation() != null)
        {
          if (NewRideFragment.checkPaymentMethod(owner.fragment.context))
          {
            // For example, three udf entries give udfCount[0] = 3, so handleRideRequest(123) is
            // called and the second job check is skipped.
            if (udfCount[0] > 0)
            {
              owner.fragment.handleRideRequest(123);
              view.setClickable(true);
            }
            else
            {
              // Re-check availability when the current service type id is missing or not numeric
              try
              {
                Integer.valueOf(VehicleFilter.getCurrentServiceType().id);
              }
              catch (final Exception e)
              {
                // The reply arrives later in RideNowResponseListener; the flow does not wait for
                // it before the second job check.
                TransportationJsonClient.checkAvailability(owner.fragment.context, "NRF ocv3",
                    new LatLng(AddressFormatter.currentLocation().getLatitude(),
                        AddressFormatter.currentLocation().getLongitude()),
                    new RideNowResponseListener(this));
                e.printStackTrace();
              }

              // This second check decides, in ActiveJobCheckCallback, whether the ride is actually
              // requested.
              RideRequestService.checkActiveJob(owner.fragment.context, new ActiveJobCheckCallback(this));
              // The button is re-enabled at once, without waiting for the check result.
              view.setClickable(true);
            }
          }
          else
          {
            ConsoleLog.wtf("New Ride Fragment", "check payment type bad");
            view.setClickable(true);
          }
        }
        else
        {
          UiHelper.showAlert(
              owner.fragment.context,
              R.string.unknown_location,
              R.string.please_choose_another_location);
          view.setClickable(true);
        }

        // Posted on every branch of the no-blackout path; it re-enables the button after 5000 ms
        // (5 s), even if a branch already did.
        AddressFormatter.postDelayed(new ReenableRideNowClickRunnable(this), 5000L);
      }
      else
      {
        view.setClickable(true);
      }
    }
    else
    {
      // A ride still known to the app leads here, and the same active-ride dialog is shown.
      final AlertDialog.Builder builder = new AlertDialog.Builder(owner.fragment.context);
      builder.setCancelable(true);
      builder.setTitle(R.string.active_ride);
      builder.setMessage(R.string.can_not_request_a_ride);
      builder.setInverseBackgroundForced(true);
      builder.setNegativeButton(
          R.string.ok,
          new KnownRideDialogClickListener(this));

      final AlertDialog myDialog = builder.create();
      myDialog.show();
    }
  }

  @Override
  public final void onJobError(final String err)
  {
    // A lookup error is shown as a toast, and no ride flow starts.
    UiHelper.showToast(owner.fragment.context, err);
    view.setClickable(true);
  }
}
