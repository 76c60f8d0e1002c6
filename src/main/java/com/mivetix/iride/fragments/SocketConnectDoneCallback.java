/*
 * Ends the active-job check: hides the progress dialog and calls next on the helper given to the
 * task.
 */
package com.mivetix.iride.fragments;

import com.mivetix.iride.helper.UiHelper;

final class SocketConnectDoneCallback implements CompletionCallback {
    private UiHelper job;

    SocketConnectDoneCallback(ActiveJobCheckListener listener, UiHelper helper) {
        this.job = helper;
    }

    @Override
    public final void onComplete() {
        UiHelper.hideProgressDialog("SFCOR1");
        job.next();
    }
}
