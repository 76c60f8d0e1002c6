/*
 * Stores the ID of the tapped account, closes the picker and then starts the login.
 */
package com.mivetix.iride.activities;

import android.content.DialogInterface;

import com.app.core.state.AddressFormatter;

final class AccountPickerSelectListener implements DialogInterface.OnClickListener {
    
    private AccountPickerRunnable dialog;

    AccountPickerSelectListener(AccountPickerRunnable dialog){
        this.dialog = dialog;
    }
    
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // The adapter item is the map key itself, including any " (ID)" suffix, so the lookup
        // finds that row's ID.
        String result = dialog.adapter.getItem(which);
        AddressFormatter.setAccountId(dialog.accountIds.get(result));
        dialogInterface.dismiss();
        dialog.parent.onComplete();
    }
    
}
