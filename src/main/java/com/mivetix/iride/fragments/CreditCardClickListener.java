/*
 * Dialog button handler that opens CreditCardActivity from the context given at construction; the
 * dialog and the pressed button are not read.
 */
package com.mivetix.iride.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.mivetix.iride.activities.CreditCardActivity;

final class CreditCardClickListener implements DialogInterface.OnClickListener
{
  private Context context;

  CreditCardClickListener(final Context ctx)
  {
    context = ctx;
  }

  @Override
  public final void onClick(final DialogInterface dialog, final int which)
  {
    final Intent intent = new Intent(context, CreditCardActivity.class);
    context.startActivity(intent);
  }
}
