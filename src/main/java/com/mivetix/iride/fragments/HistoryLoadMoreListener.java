/*
 * Loads the next page when the list is scrolled to its last item, unless the last reply ended
 * paging.
 */
package com.mivetix.iride.fragments;

final class HistoryLoadMoreListener implements com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener {

    private HistoryFragment fragment;

    HistoryLoadMoreListener(HistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onLastItemVisible() {
        if (fragment.hasMore) {
            fragment.loadHistory();
        }
    }
}
