/*
 * Describes a failed login, either by one of nine numeric codes or by a free-form message.
 * getMessage maps a code to its constant name. getUserMessage turns five of the codes into
 * readable text and falls back to that name for the rest.
 */
package com.mivetix.iride.login;

/**
 * Exception describing why a login attempt failed.
 */
public final class LoginException extends Exception {

    static final int AUTHORIZATION_PROCESS_CAN_NOT_BE_PERFORMED = 0, CONNECTION_PROBLEM = 1,
            REDIRECT_URL_NOT_FOUND = 2, INVALID_REDIRECT_URL = 3, INVALID_EMAIL_OR_PASSWORD = 4,
            INVALID_REQUEST = 5, UNHANDLED_EXCEPTION = 6, CONNECT_TIMEOUT = 7, SERVER_NOT_AVAILABLE = 8;
    /**
     * Indexed by errorCode, so its order must match the constant values 0 to 8.
     */
    private static final String[] errorCodes = new String[]{
            "AUTHORIZATION_PROCESS_CAN_NOT_BE_PERFORMED", "CONNECTION_PROBLEM",
            "REDIRECT_URL_NOT_FOUND", "INVALID_REDIRECT_URL", "INVALID_EMAIL_OR_PASSWORD",
            "INVALID_REQUEST", "UNHANDLED_EXCEPTION", "CONNECT_TIMEOUT", "SERVER_NOT_AVAILABLE"};
    private int errorCode;
    private String message;
    
    public LoginException(int errorCode) {
        this.errorCode = errorCode;
    }
    
    public LoginException(String message) {
        // -1 marks a message-only exception, so getMessage returns the stored text.
        this.errorCode = -1;
        this.message = message;
    }
    

    @Override
    public final String getMessage() {
        return errorCode != -1 ? errorCodes[errorCode] : message;
    }

    public final String getUserMessage() {
        final String message;

        switch (errorCode) {
        case AUTHORIZATION_PROCESS_CAN_NOT_BE_PERFORMED:
            message = "Authorization process can not be performed. "
                    + "Please check your internet connection or credentials.";
            break;
        case CONNECTION_PROBLEM:
            message = "No internet connection.";
            break;
        case INVALID_EMAIL_OR_PASSWORD:
            message = "Invalid email or password.";
            break;
        case CONNECT_TIMEOUT:
            message = "Timed out to connect to server.";
            break;
        case SERVER_NOT_AVAILABLE:
            message = "Server not available.";
            break;
        default:
            // For example, code 3 yields "INVALID_REDIRECT_URL", and a message-only exception
            // yields its message.
            message = getMessage();
        }

        return message;
    }
}
