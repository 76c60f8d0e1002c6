/*
 * Two-stage login handle. The constructor starts the credential login with an AuthCallback, and on
 * success AuthCallback replaces delegate with a follow-up fetch. As a result, cancel and
 * isFinished act on whichever stage is currently running.
 */
package com.mivetix.iride.api;

import android.content.Context;

import com.mivetix.iride.net.http.RequestHandle;
import com.mivetix.iride.login.AuthResult;
import com.mivetix.iride.login.LoginCallback;

final class LazyAuthSession implements RequestHandle {
    final Context context;
    final String username;
    final String password;
    final LoginCallback callback;
    /**
     * Set in the constructor, then replaced by AuthCallback.onSuccess.
     */
    RequestHandle delegate;

    LazyAuthSession(Context context, String username, String password, LoginCallback authorizedCallback) {
        this.context = context;
        this.username = username;
        this.password = password;
        callback = authorizedCallback;
        delegate = AuthResult.startLogin(this.context, this.username, this.password, new AuthCallback(this));
    }

    @Override
    public final void cancel() {
        delegate.cancel();
    }

    @Override
    public final boolean isFinished() {
        return delegate.isFinished();
    }
}
