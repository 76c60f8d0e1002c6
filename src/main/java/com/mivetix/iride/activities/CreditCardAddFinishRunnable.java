/*
 * Runs when the card-added alert is acknowledged. If AddressFormatter has no selected card, it
 * fetches the user's cards so that CreditCardLoadCallback can select one before the screen closes.
 * Otherwise it closes the screen directly.
 */
package com.mivetix.iride.activities;

import com.app.core.state.AddressFormatter;
import com.mivetix.iride.api.TransportationJsonClient;

final class CreditCardAddFinishRunnable implements Runnable
{
    final CreditCardAddCallback callback;

    CreditCardAddFinishRunnable( CreditCardAddCallback callback )
    {
        this.callback = callback;
    }

    @Override
    public final void run()
    {
        // If no card is selected yet, load the first card before finishing
        if (AddressFormatter.getCreditCard() == null)
        {
            TransportationJsonClient.getCreditCard(callback.activity.context, new CreditCardLoadCallback( this ));
        }
        else
        {
            callback.activity.finish();
        }
    }
}
