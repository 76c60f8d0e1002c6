/*
 * Handles the accounts reply that follows a login. A reply with neither status nor success set to
 * true becomes an error built from its Result message. Otherwise the Data array is read into a
 * name-to-id map and a list adapter, and a runnable posted to the main looper either shows the
 * account picker or finishes at once. Completion, reached directly or through onError, calls
 * loginWithoutCallback with the activity's stored username and password.
 */
package com.mivetix.iride.activities;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ArrayAdapter;

import com.app.core.state.AddressFormatter;
import com.mivetix.iride.api.ResponseListener;
import com.mivetix.iride.login.AuthResult;
import com.mivetix.iride.helper.ConsoleLog;
import com.mivetix.iride.helper.UiHelper;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class LoginResponseHandler extends ResponseListener {
    final LoginActivity activity;

    LoginResponseHandler(LoginActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onComplete() {
        super.onComplete();
        AuthResult.loginWithoutCallback(this.activity.context, this.activity.username, this.activity.password);
    }

    @Override
    public final void onError(String err) {
        super.onError(err);
        // Errors also finish through onComplete, so the login call there runs after a failure too.
        onComplete();
    }

    @Override
    public final void onSuccess(JSONObject json) {
        super.onSuccess(json);
        Log.wtf("iRide Login", "890" + json.toString());
        // Either flag being true is enough to go on; only when both are false or missing is the
        // reply an error.
        if (!json.optBoolean("status", false)) {
            if (!json.optBoolean("success", false)) {
                try {
                    UiHelper.breadcrumb("LA3");
                    ConsoleLog.wtf("iRide Login", "status was false or bad: " + json.getJSONObject("Result").optString("Status", "null"));
                    onError(json.getJSONObject("Result").optString("Message", "Unknown error occurred getting accounts"));
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                    UiHelper.breadcrumb("LA4");
                    onError("Unknown error occurred getting accounts");
                    return;
                }
            }
        }
        try {
            // total drives the loop, so Data must hold at least total entries, or getJSONObject
            // throws and no picker appears.
            int total = json.getInt("total");
            HashMap<String, String> accountMap = new HashMap<String, String>(total);
            JSONArray data = json.getJSONArray("Data");
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this.activity, android.R.layout.select_dialog_singlechoice);
            for (int i = 0; i < total; i++) {
                JSONObject accountJson = data.getJSONObject(i);
                String accountName = accountJson.getString("AccountName");
                String accountId = accountJson.getString("AccountID");
                // Accounts with the same name overwrite each other in the map, so the later id
                // wins while the adapter lists the name twice.
                accountMap.put(accountName, accountId);
                // With a single account the id is stored right away, which lets the runnable skip
                // the dialog.
                if (total == 1) {
                    AddressFormatter.setAccountId(accountId);
                }
                adapter.add(accountName);
            }
            new Handler(Looper.getMainLooper()).post(new AccountSelectionDialogRunnable(this, adapter, accountMap, total));
        } catch (JSONException e) {
            // Malformed account data is only logged; neither the dialog nor onComplete follows.
            e.printStackTrace();
        }
    }
}
