/*
 * Checks Log In reached from the welcome screen. With the right credentials the server's accounts
 * appear in a "Select Account:" list, and the row picked becomes the stored account id while Home
 * is started. With a wrong password the server's message shows, no wait dialog is left, nothing is
 * started and the button stays enabled. openLogin is also used by ForgotPasswordTest; it resets
 * the app's start state and builds a fresh welcome screen for every caller.
 */
package com.mivetix.iride.activities;

import static com.mivetix.iride.AppTestSupport.EMAIL;
import static com.mivetix.iride.AppTestSupport.PASSWORD;
import static com.mivetix.iride.AppTestSupport.next;
import static com.mivetix.iride.AppTestSupport.startedFrom;
import static com.mivetix.iride.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.app.core.state.AddressFormatter;
import com.mivetix.allstate.R;
import com.mivetix.iride.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** J2: Log In with e-mail and password, choosing one of the rider's accounts. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * The caller's one-slot array receives the welcome activity, because later checks
     * (startedFrom) look at what welcome started as well as what Log In started.
     */
    static LoginActivity openLogin(WelcomeActivity[] welcome) {
        AppTestSupport.newStart();
        AppTestSupport.installGoogleMaps();
        welcome[0] = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Polls until the Log In button is shown before clicking it, instead of clicking right
        // after setup.
        waitUntil("the Log In button", () -> welcome[0].findViewById(R.id.button_login).isShown(), 10);
        welcome[0].findViewById(R.id.button_login).performClick();
        return next(welcome[0], LoginActivity.class);
    }

    @Test
    public void theAccountPickedIsTheOneSignedIn() {
        WelcomeActivity[] welcome = new WelcomeActivity[1];
        LoginActivity login = openLogin(welcome);
        Screens.type(login, R.id.login_email, EMAIL);
        Screens.type(login, R.id.login_password, PASSWORD);
        login.findViewById(R.id.button_login).performClick();

        waitUntil("the account list", () -> ShadowAlertDialog.getLatestAlertDialog() != null, 20);
        AlertDialog accounts = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Select Account:", shadowOf(accounts).getTitle().toString());
        // The picked row is index 1, not 0; choosing it must leave "9001" as the stored account id
        // below.
        assertEquals("Acme Corp", accounts.getListView().getAdapter().getItem(1));
        shadowOf(accounts).clickOnItem(1);

        Intent[] home = new Intent[1];
        // The lambda stores the Intent it finds in the array, so the one seen while polling is the
        // one asserted on; both login and welcome are searched for the start of Home.
        waitUntil("the home screen", () -> (home[0] = startedFrom(login, welcome[0])) != null, 30);
        assertEquals(HomeActivity.class.getName(), home[0].getComponent().getClassName());
        // The id is read back from AddressFormatter's stored state, which shows the picked account
        // was the one saved.
        assertEquals("9001", AddressFormatter.getAccountId(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void aWrongPasswordIsToldAndTheScreenStaysUsable() {
        WelcomeActivity[] welcome = new WelcomeActivity[1];
        LoginActivity login = openLogin(welcome);
        Screens.type(login, R.id.login_email, EMAIL);
        Screens.type(login, R.id.login_password, "wrong-password");
        login.findViewById(R.id.button_login).performClick();

        waitUntil("the error", () -> "Invalid email or password.".equals(Screens.message()), 30);
        // After a refusal, no wait dialog is left, nothing is started and the button stays
        // enabled, so the rider can correct the password and try again.
        assertNull(Screens.progress());
        assertNull(startedFrom(login, welcome[0]));
        assertTrue(login.findViewById(R.id.button_login).isEnabled());
    }
}
