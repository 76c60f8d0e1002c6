/*
 * Handles the reply to the first registration request. On success it shows "Getting accounts..."
 * and asks the server for the accounts tied to the e-mail and password, passing itself to
 * AccountListCallback so that callback can reach the activity, credentials and views. On error it
 * hides the progress dialog and shows the server message.
 */
package com.mivetix.iride.activities;

import android.widget.EditText;
import android.widget.TextView;

import com.mivetix.iride.api.TransportationJsonClient;
import com.mivetix.iride.helper.UiHelper;

import org.json.JSONObject;

final class AccountLookupCallback extends com.mivetix.iride.api.ResponseListener {
    
    final RegisterActivity activity;
    final String email;
    final String password;
    final EditText codeField;
    final TextView statusView;
    
    AccountLookupCallback(RegisterActivity activity, String email, String password, EditText codeField, TextView statusView){
        this.activity = activity;
        this.email = email;
        this.password = password;
        this.codeField = codeField;
        this.statusView = statusView;
    }
    
    @Override
    public final void onSuccess(JSONObject response){
        UiHelper.breadcrumb("RA3");
        com.mivetix.iride.helper.UiHelper.showMessage(activity.context, "Getting accounts...");
        // The credentials stay in this object's fields so the account callback can log in with
        // them after an account is picked.
        TransportationJsonClient.multiLogin(activity.context, email, password, new AccountListCallback(this));
    }
    
    @Override
    public final void onError(String message) {
        UiHelper.hideProgressDialog("RA6");
        UiHelper.showMessage(activity.context, message);
    }
    
}
