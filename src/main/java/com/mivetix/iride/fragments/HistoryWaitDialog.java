/*
 * Wait dialog that drives one history request: showing it starts the fetch, and dismissing it
 * cancels the request and releases the queue.
 */
package com.mivetix.iride.fragments;

import android.content.Context;

import com.mivetix.iride.helper.AppProgressDialog;

final class HistoryWaitDialog extends AppProgressDialog {

    final HistoryWaitCallback waitCallback;

    HistoryWaitDialog(HistoryWaitCallback requestCallback, Context context,
                      String message) {
        super(context, message);
        this.waitCallback = requestCallback;
    }

    @Override
    public final void onShow() {
        // Not cancelable, so the back key cannot dismiss it while the page loads.
        setCancelable(false);
        // Uses the fragment's current offset, so the request continues where the last page ended.
        this.waitCallback.response = this.waitCallback.requestCallback.fragment.fetchRides(this.waitCallback.requestCallback.fragment.offset, new HistoryResponseHandler(this));
    }

    @Override
    public final void onDismissing() {
        this.waitCallback.response.cancel();
        this.waitCallback.requestCallback.fragment.adapter.notifyDataSetChanged();
        this.waitCallback.requestCallback.fragment.listView.onRefreshComplete();
        this.waitCallback.uiHelper.next();
    }
}
