package com.mivetix.iride.fragments;

import com.mivetix.allstate.R;
import com.mivetix.iride.helper.SerialTask;
import com.mivetix.iride.helper.UiHelper;

/**
 * Serial task that shows progress and connects the status socket off the main thread.
 */
final class ActiveJobCheckListener implements SerialTask {
    private StatusFragment fragment;

    ActiveJobCheckListener(StatusFragment statusFragment) {
        fragment = statusFragment;
    }

    @Override
    public final void execute(UiHelper job) {
        UiHelper.showProgressDialog(fragment.context, R.string.checking_active_job, false);
        // The second progress call is skipped while the first dialog shows, so the checking message stays.
        UiHelper.showProgressDialog(fragment.context, R.string.please_wait, false);
        new SocketConnectThread(fragment, new SocketConnectDoneCallback(this, job)).start();
    }
}
