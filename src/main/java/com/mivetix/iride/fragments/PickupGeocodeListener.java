/*
 * Receives the reverse-geocoding result for the pickup point and updates the stored pickup address
 * and its on-screen text. On success the first address is stored, formatted and shown, and
 * availability is refreshed. A failure or an empty result clears the stored pickup and shows a
 * prompt string instead.
 */
package com.mivetix.iride.fragments;

import android.location.Address;

import com.app.core.state.AddressFormatter;
import com.mivetix.allstate.R;
import com.mivetix.iride.geocoding.GeocodeCallback;

import java.util.List;

final class PickupGeocodeListener extends GeocodeCallback
{
  private NewRideMapListener fragment;

  PickupGeocodeListener(final NewRideMapListener listener)
  {
    fragment = listener;
  }

  @Override
  public final void onAddressesFound(final List addresses)
  {
    // Only the first address is used; the raw list element is cast to Address.
    final Address current = (Address) addresses.get(0);
    AddressFormatter.setPickupAddress(current, "nrf1");
    String txt = AddressFormatter.format(current);

    // The 7 characters of a leading "START: " label are cut off, so "START: X" is shown as "X".
    if (txt.startsWith("START: "))
    {
      txt = txt.substring(7);
    }

    fragment.fragment.pickupAddressText.setText(txt);
    // The services offered at the new pickup fill the vehicle type list.
    fragment.fragment.refreshAvailability(null);
  }

  @Override
  public final void onError(final String err)
  {
    // The lookup failed: the stored pickup is cleared.
    AddressFormatter.setPickupAddress(null, "nrf2");
    fragment.fragment.pickupAddressText.setText(R.string.can_not_obtain_location);
  }

  @Override
  public final void onNoResult()
  {
    // No result clears the stored pickup as an error does, but shows the select-pickup prompt
    // instead of the error text.
    AddressFormatter.setPickupAddress(null, "nrf3");
    fragment.fragment.pickupAddressText.setText(R.string.select_pickup);
  }
}
