/*
 * Feeds a LoginResponseHandler the callbacks an HTTP client would give and records what the
 * listener hears: the token and state on success, or the user message on failure. A successful
 * login arrives as a 302 "failure" whose Location header carries the token after '#'. The outcome
 * buffer is shared and cleared before each recorded call. The last test drives the handler's
 * timeout on the main looper's clock.
 */
package com.mivetix.iride.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.time.Duration;

import com.app.common.AuthStore;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.client.HttpResponseException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.message.BasicHeader;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The login answer as the user reads it: each way a login can end, and the token of a good one. */
@RunWith(RobolectricTestRunner.class)
public class LoginErrorsTest {

    /**
     * Holds whatever the listener reported for the latest call, whether a success line or a
     * failure message.
     */
    private final StringBuilder outcome = new StringBuilder();

    private LoginResponseHandler handler() {
        LoginRequest request = new LoginRequest(RuntimeEnvironment.getApplication(), "rider@ridehub.example", "x",
                new LoginResultListener() {
                    @Override
                    public void onSuccess(AuthResult result) {
                        outcome.append("token " + result.getAccessToken() + " state " + result.getState());
                    }

                    @Override
                    public void onFailure(LoginException cause) {
                        outcome.append(cause.getUserMessage());
                    }
                });
        // The state the redirect must echo; each redirect below carries the same 12345678.
        request.state = "12345678";
        LoginResponseHandler handler = new LoginResponseHandler(request, "8973");
        // Starts the timer on the main looper, which only the timeout test advances.
        handler.startTimeout();
        return handler;
    }

    private String failure(int status, Throwable error, Header... headers) {
        outcome.setLength(0);
        // A new handler per call, with no response body, so only the status, headers and error
        // decide the result.
        handler().onFailure(status, headers, (byte[]) null, error);
        return outcome.toString();
    }

    @Test
    public void eachEndOfALoginGivesItsMessage() {
        // A 302 whose fragment holds access_token and the matching state counts as success, even
        // though it arrives through onFailure.
        assertEquals("token abc123 state 12345678", failure(302, new HttpResponseException(302, "Found"),
                new BasicHeader("Location", "https://api.ridehub.example/API/oauth/done#access_token=abc123&state=12345678")));
        // An error passed in the query comes back as its code in upper case: invalid_request
        // becomes INVALID_REQUEST.
        assertEquals("INVALID_REQUEST", failure(302, new HttpResponseException(302, "Found"),
                new BasicHeader("Location", "https://api.ridehub.example/API/oauth/done?error=invalid_request")));
        assertEquals("Invalid email or password.", failure(401, new HttpResponseException(401, "Unauthorized")));
        assertEquals("Server not available.", failure(502, new HttpResponseException(502, "Bad Gateway")));
        assertEquals("Timed out to connect to server.", failure(0, new SocketTimeoutException()));
        assertEquals("No internet connection.", failure(0,
                new HttpHostConnectException(new HttpHost("api.ridehub.example", 443), new ConnectException("refused"))));
        // Only the message text names UnknownHostException here, and this still maps to "No
        // internet connection."
        assertEquals("No internet connection.", failure(0, new IOException("java.net.UnknownHostException: api.ridehub.example")));

        outcome.setLength(0);
        // A 200 with an empty body has no redirect to read, so it ends as a failed authorization.
        handler().onSuccess(200, new Header[0], new byte[0]);
        assertEquals("Authorization process can not be performed. Please check your internet connection or credentials.",
                outcome.toString());
    }

    @Test
    public void aRedirectWithAnErrorInsteadOfATokenSignsNobodyIn() {
        // Clears the stored token first, so the assertNull below shows that this redirect stored
        // none.
        AuthStore.clear();
        // An error in the fragment, unlike the query error above, fails as INVALID_REDIRECT_URL
        // instead of its own code.
        assertEquals("INVALID_REDIRECT_URL", failure(302, new HttpResponseException(302, "Found"),
                new BasicHeader("Location", "https://api.ridehub.example/API/oauth/done#error=access_denied&state=12345678")));
        assertNull(AuthStore.getAccessToken());
    }

    @Test
    public void aServerThatNeverAnswersTimesOutAfterAMinute() {
        handler();
        // At 59 seconds nothing has been reported; the sixtieth second fires the timeout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertEquals("", outcome.toString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Timed out to connect to server.", outcome.toString());
    }
}
