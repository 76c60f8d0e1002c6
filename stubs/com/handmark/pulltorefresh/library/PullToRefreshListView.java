// Stand-in for Chris Banes' Android-PullToRefresh (com.github.chrisbanes.pulltorefresh:library is an
// apklib, not served as a usable jar on Maven Central). Pull-to-refresh around a ListView whose
// refresh header is the list's header row, so the adapter's rows start at list position 1.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView list = new ListView(context);
        // Not the wrapper's id, so findViewById on that id finds the wrapper.
        list.setId(android.R.id.list);
        return list;
    }

    @Override
    protected void addHeaderView(View headerView) {
        // The frame keeps the row at zero height while the header inside it is GONE.
        FrameLayout frame = new FrameLayout(getContext());
        frame.addView(headerView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        getRefreshableView().addHeaderView(frame, null, false);
    }

    @Override
    protected boolean isReadyForPull() {
        ListView list = getRefreshableView();
        if (list.getChildCount() == 0) {
            return true;
        }
        // The header row has no height while idle, so the list is at its top when the header or
        // the row after it is the first shown, with nothing cut off.
        return list.getFirstVisiblePosition() <= list.getHeaderViewsCount()
                && list.getChildAt(0).getTop() >= list.getListPaddingTop();
    }
}
