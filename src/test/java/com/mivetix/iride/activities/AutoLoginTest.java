/*
 * Tests a new start of the app after one sign-in. Each test first signs the demo rider in, then
 * builds a fresh WelcomeActivity as a new start would. The first checks that the saved login is
 * used again, by counting "Logging in..." dialogs before and after; the second changes the saved
 * password and checks the error, the buttons and the stored login state.
 */
package com.mivetix.iride.activities;

import static com.mivetix.iride.AppTestSupport.EMAIL;
import static com.mivetix.iride.AppTestSupport.startedFrom;
import static com.mivetix.iride.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.mivetix.allstate.R;
import com.mivetix.iride.AppTestSupport;
import com.mivetix.iride.fragments.NewRideFragment;
import com.mivetix.iride.helper.UserPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J1: a start after one sign-in signs in again with the saved login. */
@RunWith(RobolectricTestRunner.class)
public class AutoLoginTest {

    /** Signs in once as a user does and waits until the ride screen is up. */
    public static HomeActivity signedIn() {
        HomeActivity home = AppTestSupport.signIn();
        // signIn returns once any first screen is up; this also waits for the ride screen itself
        // and for no progress dialog.
        waitUntil("the ride screen", () -> home.getSupportFragmentManager()
                .findFragmentById(R.id.content_frame) instanceof NewRideFragment && Screens.progress() == null, 30);
        return home;
    }

    @Test
    public void aNewStartLogsInWithTheSavedLoginAndOpensHome() {
        signedIn();

        // Counted before the new start, because the shown-dialog list still holds the earlier
        // sign-in's dialogs; the assertion then measures only the one login added.
        int logins = AppTestSupport.progressShown("Logging in...");
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Intent[] home = new Intent[1];
        // The one-element array keeps the intent the lambda found, since startedFrom takes each
        // started intent off as it reads it.
        waitUntil("the home screen", () -> (home[0] = startedFrom(welcome)) != null, 30);

        assertEquals(HomeActivity.class.getName(), home[0].getComponent().getClassName());
        assertEquals(logins + 1, AppTestSupport.progressShown("Logging in..."));
    }

    @Test
    public void aWrongSavedPasswordClearsTheLoginAndShowsTheButtons() {
        signedIn();
        UserPreferences saved = new UserPreferences(RuntimeEnvironment.getApplication());
        // Only the password changes, so the server rejects the saved e-mail and password pair.
        saved.savePassword("changed-elsewhere");

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        waitUntil("the error", () -> "Invalid email or password.".equals(Screens.message()), 30);
        waitUntil("Log In and Register", () -> welcome.findViewById(R.id.button_login).isShown()
                && welcome.findViewById(R.id.button_register).isShown(), 10);

        assertEquals(null, Screens.progress());
        assertFalse(saved.isLoggedIn());
        // The login is no longer marked active, yet the e-mail stays saved.
        assertEquals(EMAIL, saved.getEmail());
    }
}
