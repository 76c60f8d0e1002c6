/*
 * Runs 60 s after startTimeout. Unless a reply or a cancel has already set the shared flag, it
 * sets the flag and reports CONNECT_TIMEOUT.
 */
package com.mivetix.iride.login;

final class LoginTimeoutTask implements Runnable {
    private LoginResponseHandler handler;
    
    LoginTimeoutTask(LoginResponseHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        if (handler.responded == 1) {
            return;
        }
        handler.responded = 1;
        handler.request.callback.onFailure(
                new LoginException(LoginException.CONNECT_TIMEOUT));
    }
}
