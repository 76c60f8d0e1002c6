/*
 * Ends a socket connect attempt: it hides the progress dialog, then calls the thread's completion
 * callback if one was given.
 */
package com.mivetix.iride.fragments;

import com.mivetix.iride.helper.UiHelper;

final class ConnectResultRunnable implements Runnable {
    private boolean connected;
    private SocketConnectThread thread;

    ConnectResultRunnable(SocketConnectThread socketConnectThread, boolean value) {
        thread = socketConnectThread;
        connected = value;
    }

    @Override
    public final void run() {
        UiHelper.hideProgressDialog("SFIC1");
        if (thread.callback != null) {
            thread.callback.onComplete();
        }
    }
}
