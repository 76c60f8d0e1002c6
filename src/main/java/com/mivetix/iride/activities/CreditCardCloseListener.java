/*
 * Close-button handler that finishes CreditCardActivity without hiding the keyboard and without
 * saving any card changes.
 */
package com.mivetix.iride.activities;

import android.view.View;

final class CreditCardCloseListener implements View.OnClickListener
{
    private CreditCardActivity activity;

    CreditCardCloseListener( CreditCardActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public final void onClick( View v )
    {
        activity.finish();
    }
}
