/*
 * Close-button handler for ChangePasswordActivity: it hides the soft keyboard tied to the tapped
 * view, then finishes the activity without sending any password change.
 */
package com.mivetix.iride.activities;

import android.view.View;

import com.utils.text.format.FormatUtils;

final class ChangePasswordCloseListener implements View.OnClickListener
{
    private ChangePasswordActivity activity;

    ChangePasswordCloseListener( ChangePasswordActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public final void onClick( View v )
    {
        FormatUtils.hideKeyboard( activity.context, v );

        // we're done
        activity.finish();
    }
}
