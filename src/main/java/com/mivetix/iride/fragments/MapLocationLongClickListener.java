/*
 * Long-press handler that logs and toasts the current camera target read from the static
 * NewRideFragment.map, which must be set by then. It returns false, so the long press is not
 * consumed.
 */
package com.mivetix.iride.fragments;

import android.view.View;

import com.mivetix.iride.helper.ConsoleLog;
import com.mivetix.iride.helper.UiHelper;

final class MapLocationLongClickListener implements View.OnLongClickListener
{
  private NewRideFragment fragment;

  MapLocationLongClickListener(final NewRideFragment nr)
  {
    fragment = nr;
  }

  @Override
  public final boolean onLongClick(final View v)
  {
    ConsoleLog.wtf("New Ride Fragment", "map location = " + NewRideFragment.map.getCameraPosition().target.toString());
    UiHelper.showToast(fragment.context,
        "map location = " + NewRideFragment.map.getCameraPosition().target.toString());
    return false;
  }
}
