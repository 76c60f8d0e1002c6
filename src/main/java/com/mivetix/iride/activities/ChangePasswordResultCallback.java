/*
 * Receives the server's answer to a password change. On success it stores the new password in
 * UserPreferences and shows an alert whose action closes the screen through
 * ChangePasswordFinishRunnable. On error it shows the server's reason. Both paths close the
 * progress dialog first.
 */
package com.mivetix.iride.activities;

import com.mivetix.iride.api.ResponseListener;
import com.mivetix.iride.helper.UiHelper;
import com.mivetix.iride.helper.UserPreferences;

import org.json.JSONObject;

final class ChangePasswordResultCallback extends ResponseListener
{
    final ChangePasswordActivity activity;

    private String password;
    private UserPreferences userSession;

    ChangePasswordResultCallback(ChangePasswordActivity activity, String oldPassword, String newPassword, UserPreferences userSession )
    {
        this.activity = activity;
        this.password = newPassword;
        this.userSession = userSession;
    }

    @Override
    public final void onSuccess( JSONObject json )
    {
        // The password is saved as soon as the server confirms, before the alert appears, so the
        // stored session password matches even if the alert is never tapped.
        userSession.savePassword( password );

        UiHelper.hideProgressDialog("cpa1");

        UiHelper.showAlertWithAction( activity.context, "Password Changed", "Your password has been changed", new ChangePasswordFinishRunnable( this ) );
    }

    @Override
    public final void onError( String reason )
    {
        UiHelper.hideProgressDialog("cpa2");

        UiHelper.showMessage( activity.context, reason );
    }

    @Override
    public final void onComplete()
    {
        super.onComplete();

        UiHelper.breadcrumb("140");
    }
}
