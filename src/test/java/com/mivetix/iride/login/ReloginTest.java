package com.mivetix.iride.login;

import static com.mivetix.iride.AppTestSupport.waitUntil;
import static org.junit.Assert.assertNotEquals;

import android.widget.TextView;

import com.mivetix.allstate.R;
import com.mivetix.iride.activities.AutoLoginTest;
import com.mivetix.iride.activities.HomeActivity;
import com.mivetix.iride.api.AuthRequestFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A session the server no longer knows ("Unauthorized Access") signs in again and the request goes through. */
@RunWith(RobolectricTestRunner.class)
public class ReloginTest {

    @Test
    public void anExpiredSessionSignsInAgainAndTheScreenStillLoads() {
        HomeActivity home = AutoLoginTest.signedIn();
        AuthResult session = AuthRequestFactory.getCurrentSession();
        session.accessToken = "expired";

        home.findViewById(R.id.menu_link_profile).performClick();
        waitUntil("the profile", () -> home.findViewById(R.id.text_firstname) != null
                && "Ann".equals(((TextView) home.findViewById(R.id.text_firstname)).getText().toString()), 30);
        assertNotEquals("expired", AuthRequestFactory.getCurrentSession().getAccessToken());
    }
}
