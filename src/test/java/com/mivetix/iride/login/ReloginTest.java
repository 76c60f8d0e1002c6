/*
 * Covers what happens when the server answers "Unauthorized Access". The first test makes the live
 * session's token stale and checks that opening the profile still loads it, with a new token
 * afterwards. The second test calls TransportationResponseHandler directly and checks that the
 * session is cleared only when the token in the request's URL matches the current one, while the
 * fallback runs either way.
 */
package com.mivetix.iride.login;

import static com.mivetix.iride.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.widget.TextView;

import com.mivetix.allstate.R;
import com.mivetix.iride.activities.AutoLoginTest;
import com.mivetix.iride.activities.HomeActivity;
import com.mivetix.iride.api.AuthRequestFactory;
import com.mivetix.iride.api.ResponseListener;
import com.mivetix.iride.api.TransportationResponseHandler;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** A session the server no longer knows ("Unauthorized Access") signs in again and the request goes through. */
@RunWith(RobolectricTestRunner.class)
public class ReloginTest {

    @Test
    public void anExpiredSessionSignsInAgainAndTheScreenStillLoads() {
        HomeActivity home = AutoLoginTest.signedIn();
        AuthResult session = AuthRequestFactory.getCurrentSession();
        // Changing the token in place makes the next request go out with a token the server
        // rejects.
        session.accessToken = "expired";

        home.findViewById(R.id.menu_link_profile).performClick();
        // Ann's first name showing means the request went through after signing in again.
        waitUntil("the profile", () -> home.findViewById(R.id.text_firstname) != null
                && "Ann".equals(((TextView) home.findViewById(R.id.text_firstname)).getText().toString()), 30);
        assertNotEquals("expired", AuthRequestFactory.getCurrentSession().getAccessToken());
    }

    /**
     * "Unauthorized Access" clears only the session its request was sent with: a late answer to a
     * request sent before the login that followed leaves that login's session in place.
     */
    @Test
    public void aLateUnauthorizedAnswerKeepsTheNewerSession() throws Exception {
        AuthResult session = new AuthResult();
        session.accessToken = "current";
        // Sets the current session directly, with no sign-in.
        ReflectionHelpers.setStaticField(AuthRequestFactory.class, "currentSession", session);
        JSONObject unauthorized = new JSONObject("{\"Result\":{\"Status\":false,\"Message\":\"Unauthorized Access\"}}");
        // A one-slot array so the lambdas can count calls to the fallback.
        int[] fallbacks = new int[1];

        // The URL's token "older" differs from the current session's token, so the session must
        // survive this answer.
        new TransportationResponseHandler("https://api.ridehub.example/API/profile?access_token=older&state=1", new ResponseListener() { },
                () -> fallbacks[0]++).onSuccess(unauthorized);
        assertSame(session, AuthRequestFactory.getCurrentSession());
        new TransportationResponseHandler("https://api.ridehub.example/API/profile?access_token=current&state=1", new ResponseListener() { },
                () -> fallbacks[0]++).onSuccess(unauthorized);
        // Here the URL carries the current token, so this answer clears the session.
        assertNull(AuthRequestFactory.getCurrentSession());
        // The fallback ran on both answers, whether or not the session was cleared.
        assertEquals(2, fallbacks[0]);
    }
}
