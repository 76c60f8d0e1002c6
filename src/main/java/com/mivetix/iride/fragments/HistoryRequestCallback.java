/*
 * Queued task for one history page load; when the queue runs it, it shows a wait dialog whose
 * factory starts the request.
 */
package com.mivetix.iride.fragments;

import com.mivetix.iride.helper.SerialTask;
import com.mivetix.iride.helper.UiHelper;

final class HistoryRequestCallback implements SerialTask {

    final HistoryFragment fragment;

    HistoryRequestCallback(HistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void execute(UiHelper uiHelper) {
        // uiHelper is passed on so the dialog and response handler can release the queue.
        UiHelper.showProgressDialog(this.fragment.context, false, new HistoryWaitCallback(this, uiHelper));
    }

    @Override
    public final String toString() {
        return "get_history";
    }
}
