/*
 * Handles a tap on an account in the picker: it maps the tapped name back to its id, stores the
 * id, closes the dialog and resumes login through the handler's onComplete.
 */
package com.mivetix.iride.activities;

import android.content.DialogInterface;

import com.app.core.state.AddressFormatter;

final class AccountSelectListener implements DialogInterface.OnClickListener {
    private AccountSelectionDialogRunnable selection;

    AccountSelectListener(AccountSelectionDialogRunnable selection) {
        this.selection = selection;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // which is the row index, and the adapter row holds the account name, which is the key
        // into the name-to-id map.
        String curAccName = (String) this.selection.adapter.getItem(which);
        AddressFormatter.setAccountId((String) this.selection.accounts.get(curAccName));
        dialog.dismiss();
        this.selection.loginHandler.onComplete();
    }
}
