/*
 * Builds the account picker dialog on the main thread from the adapter and name-to-ID map made by
 * AccountListCallback. With more than one account it shows the dialog and leaves the login to the
 * select listener. Otherwise it calls the parent's onComplete directly, so the login goes ahead
 * without a dialog.
 */
package com.mivetix.iride.activities;

import android.app.AlertDialog;
import android.widget.ArrayAdapter;

import com.mivetix.allstate.R;
import com.mivetix.iride.helper.UiHelper;

import java.util.HashMap;

final class AccountPickerRunnable implements Runnable {
    
    final AccountListCallback parent;
    final ArrayAdapter<String> adapter;
    final HashMap<String,String> accountIds;
    private int count;
    
    AccountPickerRunnable(AccountListCallback parent, ArrayAdapter<String> adapter, HashMap<String,String> ids, int count){
        this.parent = parent;
        this.adapter = adapter;
        accountIds = ids;
        this.count = count;
    }

    @Override
    public void run() {
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(parent.owner.activity);
        builder.setIcon(R.drawable.ic_launcher);
        builder.setTitle("Select Account:");
        builder.setNegativeButton("Cancel",new AccountPickerCancelListener(AccountPickerRunnable.this));
        builder.setAdapter(adapter, new AccountPickerSelectListener(AccountPickerRunnable.this));
        // A count of 1 already stored its ID in AccountListCallback; a count of 0 stores no ID
        // here.
        if(count > 1){
            UiHelper.breadcrumb("RA4");
            builder.show();
        }else{
            UiHelper.breadcrumb("RA5");
            parent.onComplete();
        }
    }
}
