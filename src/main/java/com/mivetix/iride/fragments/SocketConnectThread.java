/*
 * Runs connectSocket, which blocks, on this worker thread. It then hands the result to
 * AddressFormatter.post as a ConnectResultRunnable that hides the dialog and runs the callback.
 */
package com.mivetix.iride.fragments;

import com.app.core.state.AddressFormatter;

final class SocketConnectThread extends Thread {
    final CompletionCallback callback;
    private StatusFragment status;

    SocketConnectThread(StatusFragment statusFragment, CompletionCallback completionCallback) {
        this.status = statusFragment;
        this.callback = completionCallback;
    }

    @Override
    public final void run() {
        AddressFormatter.post(new ConnectResultRunnable(this, this.status.connectSocket()));
    }
}
