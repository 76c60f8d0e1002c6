/*
 * Shows the ok string as a message on click; it doesn't close the screen or send anything.
 */
package com.mivetix.iride.activities;

import android.view.View;

import com.mivetix.allstate.R;
import com.mivetix.iride.helper.UiHelper;

final class RideOkClickListener implements View.OnClickListener {
    
    private RideActivity activity;
    
    RideOkClickListener(RideActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        UiHelper.showMessage(activity.context, activity.getString(R.string.ok));
    }

}
