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
        // RegisterActivity passes the e-mail as code and the password as email, so this is the
        // same e-mail and password login as elsewhere.
        AuthResult.loginWithoutCallback(activity.context, code, email);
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
