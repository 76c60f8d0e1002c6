/*
 * Validates the email field. Only when it is valid does it show a wait dialog and send a recovery
 * request, whose reply goes to ForgotPasswordResponseHandler.
 */
package com.mivetix.iride.activities;

import android.view.View;
import android.widget.TextView;

import com.mivetix.allstate.R;
import com.mivetix.iride.api.TransportationJsonClient;
import com.mivetix.iride.helper.UiHelper;

final class ForgotPasswordSubmitListener implements View.OnClickListener {
    final ForgotPasswordActivity activity;

    ForgotPasswordSubmitListener(ForgotPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        boolean ok = true;
        String email = UiHelper.getFieldText(this.activity.emailField);
        // The error label is cleared for a valid email, so a message from an earlier attempt does
        // not linger.
        if (UiHelper.isValidEmail(email)) {
            ((TextView) this.activity.findViewById(R.id.password_err_email)).setText("");
        } else {
            ok = false;
            ((TextView) this.activity.findViewById(R.id.password_err_email)).setText(this.activity.getString(R.string.email_is_not_valid));
        }
        if (ok) {
            // The wait dialog opened here is hidden by the response handler on error.
            UiHelper.showProgressDialog(this.activity.context, this.activity.getString(R.string.please_wait), false);
            TransportationJsonClient.recoverPassword(this.activity.context, email, new ForgotPasswordResponseHandler(this));
        }
    }
}
