/*
 * Delete-button handler that does not delete right away. It shows a confirmation dialog titled
 * with the attention string and passes it a CreditCardDeleteConfirmRunnable, which runs
 * CreditCardActivity.deleteCard only if the user confirms.
 */
package com.mivetix.iride.activities;

import android.content.Context;
import android.view.View;

import com.mivetix.allstate.R;
import com.mivetix.iride.config.ResourceCache;
import com.mivetix.iride.helper.UiHelper;

final class CreditCardDeleteClickListener implements View.OnClickListener
{
    /**
     * Package-visible so that the confirm runnable can reach the activity later, when the dialog
     * is confirmed.
     */
    final CreditCardActivity activity;

    CreditCardDeleteClickListener( CreditCardActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public final void onClick( View v )
    {
        // Ask for confirmation before deleting
        Context context = activity.context;
        String title = ResourceCache.getString( context, R.string.attention );
        String message = "Are you sure want delete this credit card?";
        CreditCardDeleteConfirmRunnable confirm = new CreditCardDeleteConfirmRunnable( this );

        UiHelper.showConfirmDialog( context, title, message, confirm );
    }
}
