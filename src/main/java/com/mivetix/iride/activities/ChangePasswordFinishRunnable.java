/*
 * Runs after the password-changed alert is dismissed. It hides the keyboard, using the activity's
 * currentPassword field as the anchor view, then finishes the activity.
 */
package com.mivetix.iride.activities;

import com.utils.text.format.FormatUtils;

final class ChangePasswordFinishRunnable implements Runnable
{
    private ChangePasswordResultCallback callback;

    ChangePasswordFinishRunnable( ChangePasswordResultCallback callback )
    {
        this.callback = callback;
     }

    @Override
    public final void run()
    {
        FormatUtils.hideKeyboard(callback.activity.context, callback.activity.currentPassword);

        callback.activity.finish();
    }
}
