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
        UiHelper.showProgress(fragment.context, R.string.checking_active_job, false);
        // The second progress call follows the first, so the wait message is the one left showing.
        UiHelper.showProgress(fragment.context, R.string.please_wait, false);
        new SocketConnectThread(fragment, new ActiveJobCheckCallback(this, job)).start();
    }
}
