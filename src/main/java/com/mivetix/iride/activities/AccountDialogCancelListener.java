/*
 * Cancel-button handler for the account picker; it only dismisses the dialog and stores no
 * account.
 */
package com.mivetix.iride.activities;

import android.content.DialogInterface;

final class AccountDialogCancelListener implements DialogInterface.OnClickListener {
    AccountDialogCancelListener(AccountSelectionDialogRunnable accountSelectionDialogRunnable) {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
