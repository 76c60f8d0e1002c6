/*
 * Dialog button handler that only dismisses its dialog, whatever button was pressed.
 */
package com.mivetix.iride.fragments;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener
{
  @Override
  public final void onClick(final DialogInterface dlg, final int but)
  {
    dlg.dismiss();
  }
}
