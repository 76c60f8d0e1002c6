package com.mivetix.iride.login;

/**
 * Callback interface for the {@code startLogin} method.
 */
public interface LoginResultListener {

    /**
     * Called with the authorization result.
     */
    void onSuccess(AuthResult result);
    
    /**
     * Called when the login fails.
     */
    void onFailure(LoginException cause);
}
