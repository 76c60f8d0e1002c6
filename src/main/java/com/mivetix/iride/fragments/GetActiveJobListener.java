/*
 * Queued task used when no confirmation number is stored: it logs and shows the active-job
 * progress dialog, but unlike ActiveJobCheckListener it starts no socket connection.
 */
package com.mivetix.iride.fragments;

import com.mivetix.allstate.R;
import com.mivetix.iride.helper.ConsoleLog;
import com.mivetix.iride.helper.SerialTask;
import com.mivetix.iride.helper.UiHelper;

final class GetActiveJobListener implements SerialTask {
    private StatusFragment fragment;

    GetActiveJobListener(StatusFragment statusFragment) {
        fragment = statusFragment;
    }

    @Override
    public final String toString() {
        return "get_active_job";
    }

    @Override
    public final void execute(UiHelper callback) {
        ConsoleLog.wtf("StatusFragment", "onResume confirmationNum not null");
        UiHelper.showProgressDialog(fragment.context, R.string.checking_active_job, false);
    }
}
