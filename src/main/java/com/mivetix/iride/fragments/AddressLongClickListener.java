package com.mivetix.iride.fragments;

import android.text.Layout;
import android.view.View;

import com.mivetix.iride.helper.UiHelper;

/**
 * A long press shows the full pickup address in a dialog, but only when the text is truncated.
 */
final class AddressLongClickListener implements View.OnLongClickListener
{
  private NewRideFragment fragment;

  AddressLongClickListener(final NewRideFragment nr)
  {
    fragment = nr;
  }

  @Override
  public final boolean onLongClick(final View v)
  {
    boolean handled = false;
    final Layout layout = fragment.pickupAddressText.getLayout();

    // An ellipsis count above zero on the first line means the address is cut off on screen.
    if ((layout != null) && (layout.getEllipsisCount(0) > 0))
    {
      final CharSequence sequence = fragment.pickupAddressText.getText();
      UiHelper.showMessage(fragment.context, sequence);
      handled = true;
    }

    // Returns false when nothing was shown, so other long-press handling can run.
    return handled;
  }
}
