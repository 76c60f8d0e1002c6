package com.mivetix.iride.activities;

import android.view.View;
import android.widget.TextView;

import com.mivetix.iride.api.ResponseListener;
import com.mivetix.iride.login.AuthResult;
import com.mivetix.iride.helper.UiHelper;

import org.json.JSONObject;

/**
 * Handles the registration code check; on success it logs in with the code and email.
 */
final class RegistrationCodeCallback extends ResponseListener {

    private RegisterActivity activity;
    private String code;
    private String email;
    private TextView statusView;
    
    RegistrationCodeCallback(RegisterActivity activity, String code, String email, TextView statusView){
        this.activity = activity;
        this.code = code;
        this.email = email;
        this.statusView = statusView;
    }
    
    @Override
    public final void onSuccess(JSONObject response) {
        UiHelper.breadcrumb("RA1");
        // Logs in with the code in the first argument slot and the email in the second, unlike the
        // password login elsewhere.
        AuthResult.loginWithoutCallback(activity.context, code, email);
        statusView.setVisibility(View.INVISIBLE);
    }
    
    @Override
    public final void onError(String message) {
        UiHelper.breadcrumb("RA2");
        UiHelper.showMessage(activity.context, message);
        statusView.setVisibility(View.VISIBLE);
        statusView.setText("Registration Code Invalid");
    }

}
