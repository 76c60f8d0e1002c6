package com.mivetix.iride.activities;

/**
 * Action of the card-deleted alert. It finishes CreditCardActivity, which it reaches through the
 * callback's activity field.
 */
final class CreditCardDeleteFinishRunnable implements Runnable
{
    private CreditCardDeleteCallback callback;

    CreditCardDeleteFinishRunnable( CreditCardDeleteCallback callback )
    {
        this.callback = callback;
    }

    @Override
    public final void run()
    {
        callback.activity.finish();
    }
}
