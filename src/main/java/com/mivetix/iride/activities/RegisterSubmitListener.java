/*
 * Starts registration when the submit view is clicked; the keyboard action listener makes the same
 * call.
 */
package com.mivetix.iride.activities;

import android.view.View;

final class RegisterSubmitListener implements View.OnClickListener {

    private RegisterActivity activity;
    
    RegisterSubmitListener(RegisterActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        RegisterActivity.attemptRegistration(activity);
    }

}
