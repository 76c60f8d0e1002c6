/*
 * Close-button handler for the legal screen; it finishes the activity and does nothing else.
 */
package com.mivetix.iride.activities;

import android.view.View;

final class LegalCloseListener implements View.OnClickListener {
    private LegalActivity activity;

    LegalCloseListener(LegalActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}
