/*
 * Closes the comments screen without setting a result, so typed comments aren't returned.
 */
package com.mivetix.iride.activities;

import android.view.View;

final class RideCommentsCloseListener implements View.OnClickListener {
    
    private RideNowCommentsActivity activity;
    
    RideCommentsCloseListener(RideNowCommentsActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }

}
