/*
 * Runnable that hides the soft keyboard, using the card-number field as the anchor view. It does
 * not finish the activity.
 */
package com.mivetix.iride.activities;

import com.utils.text.format.FormatUtils;

final class CreditCardNoticeRunnable implements Runnable
{
    private CreditCardActivity activity;

    CreditCardNoticeRunnable( CreditCardActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        FormatUtils.hideKeyboard(activity.context, activity.cardNumberField);
    }
}
