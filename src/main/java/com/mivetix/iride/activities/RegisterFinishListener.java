/*
 * Closes RegisterActivity on click, leaving registration unfinished and setting no result.
 */
package com.mivetix.iride.activities;

import android.view.View;

final class RegisterFinishListener implements View.OnClickListener {
    
    private RegisterActivity activity;
    
    RegisterFinishListener(RegisterActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }

}
