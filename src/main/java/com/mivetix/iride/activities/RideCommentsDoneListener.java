/*
 * Returns the typed comments to the calling activity as RESULT_OK, with the text under
 * "AppResources.EXTRA_COMMENTS", then closes the comments screen.
 */
package com.mivetix.iride.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.mivetix.iride.helper.ConsoleLog;
import com.mivetix.iride.helper.UiHelper;

final class RideCommentsDoneListener implements View.OnClickListener {
    
    private RideNowCommentsActivity activity;
    
    RideCommentsDoneListener(RideNowCommentsActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        String text = UiHelper.getFieldText(activity.commentsField);
        Intent data = new Intent();
        data.putExtra("AppResources.EXTRA_COMMENTS", text);
        ConsoleLog.wtf("RideNowCommentsActivity", "putting comments: " + text);
        // The result must be set before finish() for the caller's onActivityResult to receive it.
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }

}
