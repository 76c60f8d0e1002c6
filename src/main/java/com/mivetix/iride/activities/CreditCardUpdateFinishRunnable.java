/*
 * Action of the card-updated alert. It finishes CreditCardActivity through the update callback's
 * activity field and sends no further requests.
 */
package com.mivetix.iride.activities;

final class CreditCardUpdateFinishRunnable implements Runnable
{
    private CreditCardUpdateCallback updateCallback;

    CreditCardUpdateFinishRunnable( CreditCardUpdateCallback callback )
    {
        updateCallback = callback;
    }

    @Override
    public final void run()
    {
            updateCallback.activity.finish();
    }
}
