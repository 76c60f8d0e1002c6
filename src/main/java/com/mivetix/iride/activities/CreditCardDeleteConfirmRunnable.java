package com.mivetix.iride.activities;

/**
 * Confirm action of the delete dialog. It calls the static CreditCardActivity.deleteCard with the
 * activity held by the click listener that opened the dialog.
 */
final class CreditCardDeleteConfirmRunnable implements Runnable
{
    private CreditCardDeleteClickListener deleteClickListener;

    CreditCardDeleteConfirmRunnable( CreditCardDeleteClickListener deleteClickListener )
    {
        this.deleteClickListener = deleteClickListener;
    }

    @Override
    public final void run()
    {
        CreditCardActivity.deleteCard( deleteClickListener.activity );
    }
}
