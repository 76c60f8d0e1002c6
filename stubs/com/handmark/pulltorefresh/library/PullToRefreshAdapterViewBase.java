// Stand-in for Chris Banes' Android-PullToRefresh (com.github.chrisbanes.pulltorefresh:library is an
// apklib, not served as a usable jar on Maven Central). Pull-to-refresh around an AbsListView: it
// passes the adapter and the item click listener to the list, shows the empty view while the
// adapter has no rows, and reports OnLastItemVisible when a scroll ends with the last row shown.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;

public abstract class PullToRefreshAdapterViewBase<T extends AbsListView> extends PullToRefreshBase<T> {

    private ListAdapter adapter;
    private View emptyView;
    private OnLastItemVisibleListener onLastItemVisibleListener;
    private boolean lastItemVisible;

    private final DataSetObserver emptyViewUpdater = new DataSetObserver() {
        @Override
        public void onChanged() {
            updateEmptyView();
        }

        @Override
        public void onInvalidated() {
            updateEmptyView();
        }
    };

    public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE && lastItemVisible && onLastItemVisibleListener != null) {
                    onLastItemVisibleListener.onLastItemVisible();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                lastItemVisible = adapter != null && !adapter.isEmpty() && totalItemCount > 0
                        && firstVisibleItem + visibleItemCount >= totalItemCount;
            }
        });
    }

    public final void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(emptyViewUpdater);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(emptyViewUpdater);
        }
        getRefreshableView().setAdapter(adapter);
        updateEmptyView();
    }

    /**
     * The view is shown while the adapter is missing or empty and hidden otherwise. Unlike
     * AdapterView.setEmptyView the list stays visible, so an empty list can still be pulled.
     */
    public final void setEmptyView(View emptyView) {
        if (this.emptyView != null && this.emptyView != emptyView) {
            this.emptyView.setVisibility(VISIBLE);
        }
        this.emptyView = emptyView;
        updateEmptyView();
    }

    public final void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    public final void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
        onLastItemVisibleListener = listener;
    }

    private void updateEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(adapter == null || adapter.isEmpty() ? VISIBLE : GONE);
        }
    }
}
