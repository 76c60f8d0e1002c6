/*
 * Drives the forgot-password screen that Log In opens and checks three outcomes. A registered
 * e-mail gets a "Password reset" dialog, and its OK finishes the screen. A malformed e-mail gets
 * an inline error and no dialog. An unregistered e-mail gets the server's text in the same inline
 * field. Each test reaches the screen through openFrom, which types the e-mail on Log In first, so
 * the forgot screen has to carry that e-mail over. The first test registers a fresh rider over
 * HTTP so that only a throwaway rider's password is reset.
 */
package com.mivetix.iride.activities;

import static com.mivetix.iride.AppTestSupport.next;
import static com.mivetix.iride.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.mivetix.allstate.R;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** J4: from Log In to a password reset for the e-mail typed there. */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {

    /** A rider the stand-in knows, registered for this test (resetting the demo rider would change its password). */
    private static String knownRider() throws Exception {
        // System.nanoTime makes the address different on each run, so registering it is not
        // refused as already taken.
        String email = "forgot" + System.nanoTime() + "@ridehub.example";
        HttpURLConnection post = (HttpURLConnection) new URL("https://api.ridehub.example/API/profile").openConnection();
        post.setRequestMethod("POST");
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            out.write(("{\"FirstName\":\"Flo\",\"LastName\":\"Gray\",\"CellPhone\":\"2125550111\",\"Email\":\"" + email
                    + "\",\"Password\":\"secret1\"}").getBytes(StandardCharsets.UTF_8));
        }
        // A failed registration stops the test here, before any screen opens, so it cannot be
        // mistaken for a failed reset.
        assertEquals(200, post.getResponseCode());
        return email;
    }

    private static ForgotPasswordActivity openFrom(String typedEmail) {
        // A one-slot array, because openLogin hands the welcome activity back through it while it
        // returns the login activity.
        WelcomeActivity[] welcome = new WelcomeActivity[1];
        LoginActivity login = LoginTest.openLogin(welcome);
        // The e-mail is typed on Log In, not on the forgot screen, so the check further down
        // proves the forgot screen was handed it.
        Screens.type(login, R.id.login_email, typedEmail);
        login.findViewById(R.id.button_forgot_password).performClick();
        return next(login, ForgotPasswordActivity.class);
    }

    @Test
    public void aKnownEmailGetsTheResetAndOkClosesTheScreen() throws Exception {
        String email = knownRider();
        ForgotPasswordActivity forgot = openFrom(email);
        // The field must already hold exactly the e-mail typed on Log In.
        assertEquals(email, Screens.text(forgot, R.id.forgot_email));

        forgot.findViewById(R.id.button_submit).performClick();
        // The reset answer arrives asynchronously, so the test polls until any message dialog is
        // showing and only then reads the latest alert.
        waitUntil("the reset message", () -> Screens.message() != null, 20);
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Password reset", shadowOf(done).getTitle().toString());
        // The wait dialog must be gone by the time the answer shows.
        assertNull(Screens.progress());

        done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the click queued, so the finish has happened before
        // isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(forgot.isFinishing());
    }

    @Test
    public void anInvalidEmailIsToldInlineAndNothingIsSent() {
        ForgotPasswordActivity forgot = openFrom("abc");
        forgot.findViewById(R.id.button_submit).performClick();
        // Time passes after the click so that any dialog the click led to would have shown; the
        // empty list of shown dialogs below depends on this pause.
        com.mivetix.iride.AppTestSupport.pass(Duration.ofSeconds(1));

        assertEquals("Email address is not valid", Screens.text(forgot, R.id.password_err_email));
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }

    @Test
    public void anUnknownEmailShowsTheServersMessage() {
        ForgotPasswordActivity forgot = openFrom("nobody@ridehub.example");
        forgot.findViewById(R.id.button_submit).performClick();

        // An unregistered address ends in the same inline error field that the format check uses,
        // filled with the server's text.
        waitUntil("the server's message", () -> "Unknown email".equals(Screens.text(forgot, R.id.password_err_email)), 20);
        assertNull(Screens.progress());
    }
}
