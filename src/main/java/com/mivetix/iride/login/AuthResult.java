/*
 * Holds the access token and state read from a login redirect, and offers static entry points that
 * start a login. startLogin queues a LoginRequest on RequestPool, and its response handler fills
 * an AuthResult. loginWithProgress instead closes any current progress dialog and opens one built
 * by LoginDialogFactory, which starts the session when it is shown.
 */
package com.mivetix.iride.login;

import android.content.Context;

import com.mivetix.iride.net.http.RequestHandle;
import com.mivetix.iride.net.http.RequestPool;
import com.mivetix.iride.helper.UiHelper;

/**
 * Authorization result: access_token and state.
 */
public class AuthResult {

    String accessToken;
    String state;

    AuthResult() {
    }

    /**
     * Returns the text after "param=" up to the next '&' or to the end. For
     * "access_token=abc&state=123" and "state", start is 17+5+1=23 and no '&' follows, which gives
     * "123".
     */
    static String extractParam(String search, String param) {
        final int start = search.indexOf(param) + param.length() + 1;
        final int end = search.indexOf('&', start);
        return end != -1 ? search.substring(start, end) : search.substring(start);
    }

    public final String getAccessToken() {
        return accessToken;
    }

    public final String getState() {
        return state;
    }
    
    /**
     * Start login request.
     */
    public static RequestHandle startLogin(Context context, String username,
            String password, LoginResultListener callback) {
        return RequestPool.execute(new LoginRequest(context, username, password, callback));
    }

    /**
     * Runs authorization process.
     */
    public static void loginWithoutCallback(Context context, String username,
            String password) {
        loginWithProgress(context, username, password, null);
    }

    /**
     * Runs authorization process.
     */
    public static void loginWithProgress(Context context, String username,
            String password, Runnable onFinish) {
        // Null credentials start nothing and open no dialog.
        if (username == null || password == null) {
            return;
        }
        UiHelper.hideProgressDialog("loginprogressdismiss");
        UiHelper.showProgressDialog(context, false, new LoginDialogFactory(username, password, onFinish));
    }
}
