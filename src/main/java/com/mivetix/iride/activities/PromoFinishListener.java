/*
 * Closes PromoActivity when the attached view is clicked; it sets no result first.
 */
package com.mivetix.iride.activities;

import android.view.View;

final class PromoFinishListener implements View.OnClickListener {
    
    private PromoActivity activity;
    
    PromoFinishListener(PromoActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }

}
