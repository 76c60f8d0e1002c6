/*
 * Handles the password-recovery reply. On success it hands off to the activity's reset-success
 * view. On error it hides the progress dialog and shows the server's message under the email
 * field.
 */
package com.mivetix.iride.activities;

import android.widget.TextView;

import com.mivetix.allstate.R;
import com.mivetix.iride.api.ResponseListener;
import com.mivetix.iride.helper.UiHelper;

import org.json.JSONObject;

final class ForgotPasswordResponseHandler extends ResponseListener {
    private ForgotPasswordSubmitListener submitListener;

    ForgotPasswordResponseHandler(ForgotPasswordSubmitListener submitListener) {
        super();
        this.submitListener = submitListener;
    }

    @Override
    public final void onSuccess(JSONObject response) {
        UiHelper.breadcrumb("FPA1");
        this.submitListener.activity.showResetSuccess();
    }

    @Override
    public final void onError(String err) {
        // The server's text replaces any earlier validation message in the same label.
        UiHelper.hideProgressDialog("FPA2");
        ((TextView) this.submitListener.activity.findViewById(R.id.password_err_email)).setText(err);
    }
}
