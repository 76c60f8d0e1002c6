/*
 * Toggles a checkbox-style image on each touch. It flips the static booleanValues entry for the
 * udf id, queues a "true" or "false" StringPair under that id in the shared AppGlobals.udfValues
 * list, and swaps the drawable to match. The list is created on first use if it is still null.
 */
package com.mivetix.iride.activities.udf;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.mivetix.allstate.R;
import com.mivetix.iride.helper.AppGlobals;
import com.mivetix.iride.model.StringPair;

import java.util.LinkedList;

final class UdfCheckboxTouchListener implements View.OnTouchListener {
    private int udfId;
    private ImageView imageView;
    private AccountUDFActivity activity;

    UdfCheckboxTouchListener(AccountUDFActivity context, int id, ImageView checkbox) {
        activity = context;
        udfId = id;
        imageView = checkbox;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {


        // A true entry means the box is checked now, so this touch unchecks it; any other stored
        // value makes it checked.
        if (AccountUDFActivity.booleanValues.get(udfId)) {
            AccountUDFActivity.booleanValues.remove(udfId);
            AccountUDFActivity.booleanValues.put(udfId, false);
            if (AppGlobals.udfValues == null) {
                AppGlobals.udfValues = new LinkedList<>();
            }
            StringPair ttf = new StringPair("false", udfId + "");

            // Removing an equal pair before adding it moves that pair to the end of the list
            // instead of leaving a duplicate.
            if (AppGlobals.udfValues.contains(ttf)) {
                AppGlobals.udfValues.remove(ttf);
            }
            AppGlobals.udfValues.add(ttf);
            imageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.cb_hover_white));
            imageView.setColorFilter(activity.getResources().getColor(R.color.gt_header_background_color));
        } else {
            AccountUDFActivity.booleanValues.remove(udfId);
            AccountUDFActivity.booleanValues.put(udfId, true);
            if (AppGlobals.udfValues == null) {
                AppGlobals.udfValues = new LinkedList<>();
            }
            StringPair ttf = new StringPair("true", udfId + "");

            if (AppGlobals.udfValues.contains(ttf)) {
                AppGlobals.udfValues.remove(ttf);
            }
            AppGlobals.udfValues.add(ttf);
            imageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.cb_checked_white));
            imageView.setColorFilter(activity.getResources().getColor(R.color.gt_header_background_color));
        }

        // motionEvent is never checked, so the toggle runs for every touch event passed in,
        // whatever its action; returning false leaves the event unconsumed so the view's own touch
        // handling still runs.
        return false;
    }


}
