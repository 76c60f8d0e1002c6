/*
 * Holds only the activity given at construction. Each tap makes one call to the static
 * changePassword with that activity and passes no view data.
 */
package com.mivetix.iride.activities;

import android.view.View;

/**
 * Passes the save tap to ChangePasswordActivity.changePassword.
 */
final class ChangePasswordSaveListener implements View.OnClickListener
{
    private ChangePasswordActivity activity;

    ChangePasswordSaveListener( ChangePasswordActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public final void onClick( View v )
    {
        ChangePasswordActivity.changePassword( activity );
    }
}
