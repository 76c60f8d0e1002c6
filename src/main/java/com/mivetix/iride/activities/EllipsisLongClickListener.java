/*
 * Long-click handler that shows a text view's full text as a message. It does so only when the
 * first line was shortened with an ellipsis; otherwise it leaves the long click unconsumed.
 */
package com.mivetix.iride.activities;

import android.content.Context;
import android.text.Layout;
import android.view.View;
import android.widget.TextView;

import com.mivetix.iride.helper.UiHelper;

final class EllipsisLongClickListener implements View.OnLongClickListener
{
    private TextView textView;
    private Context context;

    EllipsisLongClickListener( TextView view, Context context )
    {
        this.textView = view;
        this.context = context;
    }

    @Override
    public final boolean onLongClick( View v )
    {
        // getLayout returns null before the view has been laid out, and the check below treats
        // that case as nothing cut off.
        Layout layout = textView.getLayout();

        // Only show the full text when it was cut off
        if ( layout != null && layout.getEllipsisCount( 0 ) > 0 )
        {
            CharSequence text = textView.getText();

            UiHelper.showMessage(context, text);

            return true;
        }
        else
        {
            // Returning false leaves the event unconsumed, so the view's default long-click
            // handling can still run.
            return false;
        }
    }
}
