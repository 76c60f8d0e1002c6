/*
 * Starts the ride-now flow: the tapped button is disabled against repeat taps, the ride mode is
 * set to ride now, and an active-job check is sent with a RideNowCheckCallback carrying the tap
 * time, a udf counter and the button to re-enable.
 */
package com.mivetix.iride.fragments;

import android.view.View;

import com.app.core.state.AddressFormatter;
import com.mivetix.iride.net.lookup.RideRequestService;
import com.mivetix.iride.helper.ConsoleLog;
import com.mivetix.iride.model.Codes;

import java.util.GregorianCalendar;

final class RideNowClickListener implements View.OnClickListener
{
  final NewRideFragment fragment;

  RideNowClickListener(final NewRideFragment nr)
  {
    fragment = nr;
  }

  @Override
  public final void onClick(final View btn)
  {
    btn.setClickable(false);
    AddressFormatter.rideMode = Codes.RIDE_NOW;
    ConsoleLog.wtf("New Ride Fragment", "ride now on click");
    // A one-element array lets the callback write the count into a slot both objects share.
    final int[] udfCount =
    {
        0
    };
    final GregorianCalendar now = new GregorianCalendar();
    RideRequestService.checkActiveJob(fragment.context, new RideNowCheckCallback(this, now, udfCount, btn));
  }
}
