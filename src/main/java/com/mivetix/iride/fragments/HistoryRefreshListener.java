/*
 * On pull-to-refresh, sets the current abbreviated date and time as the last-updated label, then
 * reloads the list.
 */
package com.mivetix.iride.fragments;

import android.text.format.DateUtils;

final class HistoryRefreshListener implements com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener {

    private HistoryFragment fragment;

    HistoryRefreshListener(HistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase refreshView) {
        String label = DateUtils.formatDateTime(fragment.getActivity(), System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

        // refreshList empties the rides and resets the offset to 0 before queuing a new load.
        fragment.refreshList();
    }
}
