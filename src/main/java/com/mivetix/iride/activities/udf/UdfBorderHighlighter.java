/*
 * Runnable that gives the field registered under the callback's udf id a red border: it looks the
 * field's view up in fieldViews, finds the child with that same id, and styles it through the
 * activity.
 */
package com.mivetix.iride.activities.udf;

import com.mivetix.allstate.R;

final class UdfBorderHighlighter implements Runnable {
    private UdfHighlightValidationCallback listener;

    UdfBorderHighlighter(UdfHighlightValidationCallback callback) {
        listener = callback;
    }

    @Override
    public void run() {
        listener.host.activity.styleField(((android.view.View) listener.host.activity.fieldViews.get(listener.udfId)).findViewById(listener.udfId), R.drawable.ui_border_red);
    }
}
