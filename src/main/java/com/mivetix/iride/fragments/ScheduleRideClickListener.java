/*
 * Runs the schedule-a-ride checks on the spot when its button is tapped, with no server job check.
 * The button is disabled, the ride mode set to ride later, and the udf entries counted and logged.
 * A known location and a valid payment method are then required. The tap either opens the udf page
 * or, after an availability re-check when the service type id is not numeric, opens the ride
 * information screen.
 */
package com.mivetix.iride.fragments;

import android.view.View;

import com.app.core.state.AddressFormatter;
import com.google.android.gms.maps.model.LatLng;
import com.mivetix.allstate.R;
import com.mivetix.iride.api.TransportationJsonClient;
import com.mivetix.iride.booking.VehicleFilter;
import com.mivetix.iride.helper.ConsoleLog;
import com.mivetix.iride.helper.UiHelper;
import com.mivetix.iride.model.Codes;
import com.mivetix.iride.model.UdfModel;

final class ScheduleRideClickListener implements View.OnClickListener
{
  final NewRideFragment fragment;

  ScheduleRideClickListener(final NewRideFragment nr)
  {
    fragment = nr;
  }

  @Override
  public final void onClick(final View btn)
  {
    // Every branch below sets the button clickable again, and a delayed runnable does so once
    // more.
    btn.setClickable(false);
    AddressFormatter.rideMode = Codes.RIDE_LATER;
    int udfCount = 0;

    if (UiHelper.getUdfs() != null)
    {
      udfCount = UiHelper.getUdfs().length;

      if (udfCount > 0)
      {
        for (final UdfModel model : UiHelper.getUdfs())
        {
          ConsoleLog.wtf("New Ride Fragment", "RL udf: " + model.toString());
        }

      }
    }

    if (AddressFormatter.currentLocation() != null)
    {
      if (NewRideFragment.checkPaymentMethod(fragment.context))
      {
        if (udfCount > 0)
        {
          ConsoleLog.wtf("New Ride Fragment", "requesting udf page");
          // With udf entries present, say 2, handleRideRequest(150) is called, where the ride-now
          // flow passes 123.
          fragment.handleRideRequest(150);
          btn.setClickable(true);
        }
        else
        {
          ConsoleLog.wtf("New Ride Fragment", "requesting ride later");

          // Re-check availability when the current service type id is missing or not numeric
          try
          {
            Integer.valueOf(VehicleFilter.getCurrentServiceType().id);
          }
          catch (final Exception e)
          {
            // The reply is handled later by ScheduleRideResponseListener; the ride information
            // screen opens without waiting for it.
            TransportationJsonClient.checkAvailability(fragment.context, "NRF ocv2",
                new LatLng(AddressFormatter.currentLocation().getLatitude(),
                    AddressFormatter.currentLocation().getLongitude()),
                new ScheduleRideResponseListener(this));
          }

          fragment.openRideInformation();
          btn.setClickable(true);
        }
      }
      else
      {
        // A bad payment method only re-enables the button; this method shows no message for it.
        btn.setClickable(true);
      }
    }
    else
    {
      UiHelper.showAlert(
          fragment.context,
          R.string.unknown_location,
          R.string.please_choose_another_location);
      btn.setClickable(true);
    }

    // Posted on every path; it re-enables the button a second time 30000 ms (30 s) after the tap.
    AddressFormatter.postDelayed(new ReenableClickRunnable(this, btn), 30000L);
  }
}
