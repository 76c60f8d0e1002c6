/*
 * Turns the login reply into at most one call on the request's LoginResultListener. A token is
 * accepted only from a 302 reply seen in onFailure. The fragment of its Location header must hold
 * access_token and the same state the request sent; then the username, token and account id are
 * stored in AuthStore. Every other status, network error or exception becomes a LoginException
 * code. The responded flag is shared with LoginTimeoutTask and cancel, so whichever of reply,
 * timeout or cancellation comes first wins.
 */
package com.mivetix.iride.login;

import java.net.SocketTimeoutException;

import org.apache.http.Header;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;

import com.app.common.AuthStore;
import com.app.core.state.AddressFormatter;
import com.mivetix.iride.net.http.AsyncResponseHandler;

final class LoginResponseHandler extends AsyncResponseHandler {
    /**
     * 0 while waiting, 1 once a result was reported or the request was cancelled. It is checked
     * before every report.
     */
    int responded;
    
    final LoginRequest request;
    private String accountId;
    
    LoginResponseHandler(LoginRequest request, String accountId) {
        this.request = request;
        this.accountId = accountId;
    }
    
    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        if (responded == 1) {
            return;
        }
        responded = 1;
        // A 2xx reply is reported as a failure, because this handler reads a token only from a 302
        // redirect.
        final LoginException cause = new LoginException(
                LoginException.AUTHORIZATION_PROCESS_CAN_NOT_BE_PERFORMED);
        request.callback.onFailure(cause);
    }
    
    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        if (responded == 1) {
            return;
        }
        responded = 1;
        String message;
        
        // first step - handling exceptional cases
        try {
            // Network-level errors are sorted out before the status is looked at. A timeout of
            // either kind maps to CONNECT_TIMEOUT.
            if (error instanceof ConnectTimeoutException || error instanceof SocketTimeoutException) {
                throw new LoginException(LoginException.CONNECT_TIMEOUT);
            }

            message = error.getMessage();
            
            // An unknown host and a refused connection both count as no connection.
            if (message != null && message.length() > 0 && message.contains("UnknownHostException")) {
                throw new LoginException(LoginException.CONNECTION_PROBLEM);
            }
            if (error instanceof HttpHostConnectException) {
                throw new LoginException(LoginException.CONNECTION_PROBLEM);
            }
        } catch(LoginException cause) {
            request.callback.onFailure(cause);
            return;
        }
        
        // main flow:
        try {
            if (statusCode <= 0) {
                // no HTTP status: reported as unhandled
                throw new RuntimeException();
            }
    
            switch (statusCode) {
            case 302: // redirect
                // searching redirect location
                for (Header current : headers) {
                    // The header name is matched case-sensitively, and only the first Location
                    // header is used.
                    if (current.getName().equals("Location")) {
                        message = current.getValue();
    
                        if (message == null) {
                            throw new LoginException(
                                    LoginException.REDIRECT_URL_NOT_FOUND);
                        }
                        final int indexOfSharp = message.indexOf('#');
    
                        // Without a '#' there is no fragment to parse. An error redirect that
                        // names invalid_request gets its own code.
                        if (indexOfSharp == -1) {
                            if (message.contains("invalid_request")) {
                                throw new LoginException(LoginException.INVALID_REQUEST);
                            }
                            throw new LoginException(LoginException.INVALID_REDIRECT_URL);
                        }

                        // For "x#access_token=abc&state=12345678", message becomes
                        // "access_token=abc&state=12345678", which gives token "abc" and state
                        // "12345678".
                        message = message.substring(indexOfSharp + 1);
                        final AuthResult result = new AuthResult();
                        result.accessToken = AuthResult.extractParam(message, "access_token");
                        result.state = AuthResult.extractParam(message, "state");
                        // A fragment without a token (an error reply) or whose state is not the one
                        // sent is refused, and nothing is stored.
                        if (!message.contains("access_token=") || !result.state.equals(request.state)) {
                            throw new LoginException(LoginException.INVALID_REDIRECT_URL);
                        }

                        // Stored before the listener is called, so the callback can already read
                        // the saved session.
                        AuthStore.setUsername(request.username);
                        AuthStore.setAccessToken(result.getAccessToken());
                        AuthStore.put("AccountID", accountId);

                        request.callback.onSuccess(result);
                        return;
                    }
                }
                // Reached when no header is named Location, including when the header array is
                // empty.
                throw new LoginException(LoginException.REDIRECT_URL_NOT_FOUND);
            case 401:
                throw new LoginException(LoginException.INVALID_EMAIL_OR_PASSWORD);
            case 502:
                throw new LoginException(LoginException.SERVER_NOT_AVAILABLE);
            default:
                throw new LoginException(LoginException.AUTHORIZATION_PROCESS_CAN_NOT_BE_PERFORMED);
            }
        } catch (LoginException cause) {
            request.callback.onFailure(cause);
        } catch (Exception cause) {
            request.callback.onFailure(new LoginException(
                    LoginException.UNHANDLED_EXCEPTION));
        }
    }
    
    @Override
    public void startTimeout() {
        // Resets the flag and schedules LoginTimeoutTask after 60000 ms. If no reply has arrived
        // by then, the listener gets CONNECT_TIMEOUT.
        responded = 0;
        AddressFormatter.postDelayed(new LoginTimeoutTask(this), 60000L);
    }
    
    @Override
    public void cancel() {
        // Marks the request as answered, so later replies and the timeout report nothing.
        responded = 1;
    }
    
    @Override
    public boolean isDone() {
        return responded == 1;
    }
}
