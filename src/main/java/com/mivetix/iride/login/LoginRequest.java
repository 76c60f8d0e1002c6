/*
 * Builds and sends the login GET request. It draws a random eight-digit state, adds credentials,
 * client id, account id and response/grant types as query parameters, and hands the reply to a
 * LoginResponseHandler. The state stays on this object so the handler can check that the redirect
 * brings the same value back.
 */
package com.mivetix.iride.login;

import android.content.Context;

import com.app.core.state.AddressFormatter;
import com.loopj.android.http.RequestParams;
import com.mivetix.allstate.R;
import com.mivetix.iride.net.http.HttpRequester;
import com.mivetix.iride.net.http.RequestAction;
import com.mivetix.iride.net.http.RequestHandle;
import com.mivetix.iride.config.ServerUrls;

import java.security.SecureRandom;
import java.util.Random;

final class LoginRequest implements RequestAction {

    private Context context;
    final String username;
    private String password;
    
    /**
     * Receives the single result from LoginResponseHandler or LoginTimeoutTask.
     */
    final LoginResultListener callback;
    /** The state sent with the request; the redirect must bring the same one back. */
    String state;

    LoginRequest(Context context, String username, String password,
            LoginResultListener callback) {
        this.context = context;
        this.username = username;
        this.password = password;
        this.callback = callback;
    }

    @Override
    public RequestHandle execute(HttpRequester requester) {
        // Read once and passed to the handler, so the value stored on success matches the one
        // sent.
        final String accountId = AddressFormatter.getAccountId(context);
        final StringBuilder builder = new StringBuilder();
        final Random random = new SecureRandom();
        int count = 0, number;

        // random 8-digit state: no leading zero and at most four zeros
        for (int i = 0; i < 8; i++) {
            // The unsigned shift clears the sign bit, giving 0 to 2^31-1, so the remainder is a
            // digit from 0 to 9.
            number = (random.nextInt() >>> 1) % 10;
            if (i == 0 && number == 0) {
                while (number == 0) {
                    number = (random.nextInt() >>> 1) % 10;
                }
            } else if (number == 0) {
                // Zeros after the first digit are kept until four have been used. From the fifth
                // on they are redrawn: after 7,0,0,0,0, a drawn 0 is replaced by drawing again
                // until 1 to 9 appears.
                if (count < 4) {
                    count++;
                } else {
                    while (number == 0) {
                        number = (random.nextInt() >>> 1) % 10;
                    }
                }
            }
            builder.append(number);
        }
        state = builder.toString();
        
        final RequestParams session = new RequestParams();

        session.put("Username", username);
        session.put("Password", password);
        final String appClientId = context.getResources()
                .getString(R.string.client_id);

        // matches("") is true only for an empty string, and in that case a fixed literal client id
        // is sent.
        if (appClientId != null && !appClientId.matches("")) {
            session.put("client_id", appClientId);
        } else {
            session.put("client_id", "YOUR_CLIENT_ID");
        }

        session.put("response_type", "token");
        session.put("grant_type", "client_credentials");

        session.put("AccountID", accountId);

        session.put("state", state);

        return requester.getWithParams(ServerUrls.getApiUrl(context) + "login",
                session, new LoginResponseHandler(this, accountId));
    }
}
