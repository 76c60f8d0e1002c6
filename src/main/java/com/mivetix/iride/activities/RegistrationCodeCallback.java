/*
 * Handles the reply to a submitted registration code. Success hides the status line while keeping
 * its space. Failure hides the progress dialog, shows the server message and shows "Registration
 * Code Invalid" in the status line.
 */
package com.mivetix.iride.activities;

import android.view.View;
import android.widget.TextView;

import com.mivetix.iride.api.ResponseListener;
import com.mivetix.iride.login.AuthResult;
import com.mivetix.iride.helper.UiHelper;

import org.json.JSONObject;

/**
 * Handles the registration reply; on success it logs in with the registered e-mail and password.
 */
final class RegistrationCodeCallback extends ResponseListener {

    private RegisterActivity activity;
    private String email;
    private String password;
    private TextView statusView;
    
    RegistrationCodeCallback(RegisterActivity activity, String email, String password, TextView statusView){
        this.activity = activity;
        this.email = email;
        this.password = password;
        this.statusView = statusView;
    }
    
    @Override
    public final void onSuccess(JSONObject response) {
        UiHelper.breadcrumb("RA1");
        AuthResult.loginWithoutCallback(activity.context, email, password);
        // INVISIBLE keeps the view's layout space, unlike GONE, so the form doesn't shift.
        statusView.setVisibility(View.INVISIBLE);
    }
    
    @Override
    public final void onError(String message) {
        UiHelper.hideProgressDialog("RA2");
        UiHelper.showMessage(activity.context, message);
        statusView.setVisibility(View.VISIBLE);
        statusView.setText("Registration Code Invalid");
    }

}
