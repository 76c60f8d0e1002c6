/*
 * Holds only the activity given at construction. Each tap makes one call to the static
 * CreditCardActivity.saveCard with that activity and passes no view data.
 */
package com.mivetix.iride.activities;

import android.view.View;

/**
 * Passes the save tap to CreditCardActivity.saveCard.
 */
final class CreditCardSaveListener implements View.OnClickListener
{
    private CreditCardActivity activity;

    CreditCardSaveListener( CreditCardActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public final void onClick( View v )
    {
        CreditCardActivity.saveCard( activity );
    }
}
