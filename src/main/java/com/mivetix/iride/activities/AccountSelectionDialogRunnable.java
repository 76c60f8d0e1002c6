/*
 * Builds the account picker and decides whether the user must choose. With more than one account
 * the dialog is shown, and its select and cancel listeners finish the flow. Otherwise login
 * completes at once with no dialog.
 */
package com.mivetix.iride.activities;

import android.app.AlertDialog;
import android.widget.ArrayAdapter;

import com.mivetix.allstate.R;
import com.mivetix.iride.helper.UiHelper;

import java.util.HashMap;

final class AccountSelectionDialogRunnable implements Runnable {
    final ArrayAdapter adapter;
    final HashMap accounts;
    final LoginResponseHandler loginHandler;
    /**
     * Number of accounts from the login reply; it is only compared with 1 to pick the path.
     */
    private int total;

    AccountSelectionDialogRunnable(LoginResponseHandler loginHandler, ArrayAdapter adapter, HashMap accounts, int total) {
        this.loginHandler = loginHandler;
        this.adapter = adapter;
        this.accounts = accounts;
        this.total = total;
    }

    @Override
    public final void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.loginHandler.activity);
        builder.setIcon(R.drawable.ic_launcher);
        builder.setTitle("Select Account:");
        builder.setNegativeButton("Cancel", new AccountDialogCancelListener(this));
        builder.setAdapter(this.adapter, new AccountSelectListener(this));
        if (this.total > 1) {
            UiHelper.breadcrumb("LA1");
            builder.show();
            return;
        }
        // With zero or one account no dialog is shown; for exactly one, LoginResponseHandler has
        // already stored its id.
        UiHelper.breadcrumb("LA2");
        this.loginHandler.onComplete();
    }
}
