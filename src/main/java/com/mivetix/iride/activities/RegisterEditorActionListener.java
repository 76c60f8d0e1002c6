/*
 * Starts registration from the keyboard action key on a registration field.
 */
package com.mivetix.iride.activities;

import android.view.KeyEvent;
import android.widget.TextView;

final class RegisterEditorActionListener implements TextView.OnEditorActionListener {

    private RegisterActivity activity;
    
    RegisterEditorActionListener(RegisterActivity activity){
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId,
            KeyEvent event) {
        RegisterActivity.attemptRegistration(activity);
        // Returning false lets the framework also run its default handling of the action.
        return false;
    }

}
