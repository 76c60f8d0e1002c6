package com.mivetix.iride.login;

/**
 * Callback for quick login.
 */
public interface LoginCallback {

    /**
     * Called when the login has finished successfully.
     */
    void onAuthorized();

    /**
     * Callback when an error occurs.
     */
    void onAuthorizationFailed(LoginException cause);

}
