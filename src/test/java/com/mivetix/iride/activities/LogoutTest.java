/*
 * Signs in through AutoLoginTest, opens the sliding menu and taps Log Out. It then checks that the
 * welcome screen is started, that the saved preferences are no longer marked as logged in but
 * still hold the e-mail, and that Log In comes up with that e-mail already filled in.
 */
package com.mivetix.iride.activities;

import static com.mivetix.iride.AppTestSupport.EMAIL;
import static com.mivetix.iride.AppTestSupport.startedFrom;
import static com.mivetix.iride.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.mivetix.allstate.R;
import com.mivetix.iride.AppTestSupport;
import com.mivetix.iride.helper.UserPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J5: Log Out from the menu. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    @Test
    public void logOutGoesBackToWelcomeAndTheNextStartDoesNotSignIn() {
        HomeActivity home = AutoLoginTest.signedIn();
        home.findViewById(R.id.btn_list).performClick();
        // The menu has to be open before its logout link is tapped.
        assertTrue(home.getSlidingMenu().isMenuShowing());

        home.findViewById(R.id.menu_link_logout).performClick();
        Intent back = startedFrom(home);
        assertEquals(WelcomeActivity.class.getName(), back.getComponent().getClassName());

        // The welcome screen is built from the very Intent that logout started, so whatever that
        // Intent carries reaches it.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, back).setup().get();
        waitUntil("Log In", () -> welcome.findViewById(R.id.button_login).isShown(), 10);
        assertNull(Screens.progress());
        // A new UserPreferences reads what logout persisted rather than the state held by any
        // screen.
        UserPreferences saved = new UserPreferences(RuntimeEnvironment.getApplication());
        assertFalse(saved.isLoggedIn());
        assertEquals(EMAIL, saved.getEmail());

        // Log In shows the e-mail that log out kept.
        welcome.findViewById(R.id.button_login).performClick();
        // next returns the Log In screen started from this welcome screen, which must prefill the
        // kept e-mail.
        LoginActivity login = AppTestSupport.next(welcome, LoginActivity.class);
        assertEquals(EMAIL, ((EditText) login.findViewById(R.id.login_email)).getText().toString());
    }
}
