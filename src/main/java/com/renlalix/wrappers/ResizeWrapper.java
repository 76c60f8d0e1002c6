/*
 * Adds setters to a TransparentWrapper that change its left margin, top margin, width or height
 * inside a RelativeLayout. Each setter builds a new RelativeLayout.LayoutParams from the current
 * size and margins, changes one value and applies it. Only width, height and the four margins
 * carry over; nothing else from the old params is kept. Setting the left or top margin also sets
 * the opposite margin to its negative. The view must already have RelativeLayout.LayoutParams;
 * other params make the cast throw ClassCastException.
 */
package com.renlalix.wrappers;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ResizeWrapper extends TransparentWrapper {

    public ResizeWrapper(Context context) {
        super(context);
    }

    public ResizeWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The right margin is stored as the negated left margin: 10 gives left 10 and right -10.
     */
    public final void setLeftMargin(int margin) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();

        // The new params start from the old width and height only; the margins are copied or set
        // below.
        RelativeLayout.LayoutParams newParams = new RelativeLayout.LayoutParams(params.width, params.height);
        setLayoutParams(newParams);

        newParams.leftMargin = margin;
        newParams.rightMargin = -margin;

        newParams.topMargin = params.topMargin;
        newParams.bottomMargin = params.bottomMargin;
        setLayoutParams(newParams);
    }

    public final void setTopMargin(int margin) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();

        RelativeLayout.LayoutParams newParams = new RelativeLayout.LayoutParams(params.width, params.height);
        setLayoutParams(newParams);

        newParams.leftMargin = params.leftMargin;
        // The stored right margin already mirrors the left one, so it is copied.
        newParams.rightMargin = params.rightMargin;

        newParams.topMargin = margin;
        // The bottom margin mirrors the top margin, as the right mirrors the left in
        // setLeftMargin.
        newParams.bottomMargin = -margin;
        setLayoutParams(newParams);
    }

    public final void setWidth(int width) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();

        // Only the width changes; all four margins are copied as they are.
        RelativeLayout.LayoutParams newParams = new RelativeLayout.LayoutParams(width, params.height);
        newParams.leftMargin = params.leftMargin;
        newParams.topMargin = params.topMargin;
        newParams.rightMargin = params.rightMargin;
        newParams.bottomMargin = params.bottomMargin;

        setLayoutParams(newParams);
    }

    public final void setHeight(int height) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();

        // Only the height changes; width and margins carry over.
        RelativeLayout.LayoutParams newParams = new RelativeLayout.LayoutParams(params.width, height);
        newParams.leftMargin = params.leftMargin;
        newParams.topMargin = params.topMargin;
        newParams.rightMargin = params.rightMargin;
        newParams.bottomMargin = params.bottomMargin;
        setLayoutParams(newParams);
    }
}
