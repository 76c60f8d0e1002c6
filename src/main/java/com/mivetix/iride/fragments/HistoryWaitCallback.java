/*
 * Dialog factory for one history load. It carries the queued task and queue helper, and holds the
 * request handle that the dialog stores so it can be cancelled on dismissal.
 */
package com.mivetix.iride.fragments;

import android.content.Context;

import com.mivetix.allstate.R;
import com.mivetix.iride.net.http.RequestHandle;
import com.mivetix.iride.helper.AppProgressDialog;
import com.mivetix.iride.helper.DialogFactory;
import com.mivetix.iride.helper.UiHelper;

final class HistoryWaitCallback implements DialogFactory {

    final HistoryRequestCallback requestCallback;
    final UiHelper uiHelper;
    /**
     * Set in HistoryWaitDialog.onShow; null until the dialog has been shown.
     */
    RequestHandle response;

    HistoryWaitCallback(HistoryRequestCallback requestCallback,
                        UiHelper uiHelper) {
        this.requestCallback = requestCallback;
        this.uiHelper = uiHelper;
    }

    @Override
    public final AppProgressDialog createDialog(Context context) {
        return new HistoryWaitDialog(this, context, context.getString(R.string.please_wait));
    }
}
