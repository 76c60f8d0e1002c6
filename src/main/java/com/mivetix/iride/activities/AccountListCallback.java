/*
 * Fetches the user's accounts and logs in, picking an account first where there are several. It
 * reads the reply's "Data" array into a name-to-ID map and a single-choice adapter, then posts an
 * AccountPickerRunnable to the main thread. That runnable either shows a picker or finishes at
 * once. Every finished path reaches onComplete, which logs in with the e-mail and password held by
 * the owning AccountLookupCallback. Any chosen account ID is stored through AddressFormatter
 * before that login.
 */
package com.mivetix.iride.activities;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;

import com.app.core.state.AddressFormatter;
import com.mivetix.iride.login.AuthResult;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class AccountListCallback extends com.mivetix.iride.api.ResponseListener {
    
    /**
     * The lookup callback whose activity, credentials and views this callback reads.
     */
    final AccountLookupCallback owner;
    
    AccountListCallback(AccountLookupCallback owner){
        this.owner = owner;
    }
    
    @Override
    public final void onComplete() {
        super.onComplete();
        // Runs when the account step ends: after a picker choice, with a single account, or after
        // an error.
        AuthResult.loginWithoutCallback(owner.activity.context, owner.email, owner.password);
    }
    
    @Override
    public final void onError(String message) {
        super.onError(message);
        // Ends through onComplete, so a failed account request still attempts the login.
        onComplete();
        // Hides the status view only when the code field isn't shown, so a status shown beside the
        // code field stays visible.
        if(owner.codeField.getVisibility() != View.VISIBLE){
            owner.statusView.setVisibility(View.GONE);
        }
    }
    
    @Override
    public final void onSuccess(JSONObject response) {
        super.onSuccess(response);
        Log.wtf("iRide Register", 890 + response.toString());
        try{
            // "total" sets both the map capacity and the loop bound. If it exceeds the array
            // length, getJSONObject throws JSONException and no picker is posted.
            int count = response.getInt("total");
            // Keyed by the name shown in the dialog; a name listed before also shows its ID.
            HashMap<String,String> accounts = new HashMap<String,String>(count);
            JSONArray list = response.getJSONArray("Data");
            JSONObject accountData;
            ArrayAdapter<String> choices = new ArrayAdapter<>(owner.activity, android.R.layout.select_dialog_singlechoice);
            String accountName;
            String accountId;
            for(int i = 0; i < count; i++){
                accountData = list.getJSONObject(i);
                accountName = accountData.getString("AccountName");
                accountId = accountData.getString("AccountID");
                // Example: two entries named "Home" with IDs 7 and 9 become the keys "Home" and
                // "Home (9)".
                if(accounts.containsKey(accountName)) accountName = accountName + " (" + accountId + ")";
                accounts.put(accountName, accountId);
                // With exactly one account, its ID is stored here, so the picker runnable can skip
                // the dialog.
                if(count == 1){
                    AddressFormatter.setAccountId(accountId);
                }
                choices.add(accountName);
            }
            // The dialog is built and shown through this main-looper handler, since Android UI
            // work must run on the main thread.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new AccountPickerRunnable(this,choices,accounts,count));
        }catch(JSONException ex){
            // A parse failure is only printed: no picker is posted and onComplete isn't called, so
            // no login follows.
            ex.printStackTrace();
        }
    }

}
