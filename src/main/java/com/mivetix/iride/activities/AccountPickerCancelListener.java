/*
 * Closes the account picker without a choice; the runnable argument is not kept, and no login
 * follows.
 */
package com.mivetix.iride.activities;

import android.content.DialogInterface;

final class AccountPickerCancelListener implements DialogInterface.OnClickListener {

    AccountPickerCancelListener(AccountPickerRunnable runnable){}

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
