/*
 * Registers riders from the welcome screen. A valid form reaches Home with exactly one
 * "Registering..." and one "Logging in..." wait. A bad form shows an error for each failing field
 * and no wait dialog. An e-mail already taken shows the server's message. With the
 * registration-code field switched on, an empty or wrong code is refused and the right one joins
 * account 9001. openRegister resets the app's start state each time, fill types a complete form
 * under a fresh e-mail, and homeFrom waits until Home has been started.
 */
package com.mivetix.iride.activities;

import static com.mivetix.iride.AppTestSupport.next;
import static com.mivetix.iride.AppTestSupport.startedFrom;
import static com.mivetix.iride.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;

import com.app.core.state.AddressFormatter;
import com.mivetix.allstate.R;
import com.mivetix.iride.AppTestSupport;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J3: Register from the welcome screen, then straight into the app. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    /**
     * An instance field, so homeFrom can search what the welcome screen started as well as the
     * register screen; JUnit makes a new instance for each test, so tests do not share it.
     */
    private final WelcomeActivity[] welcome = new WelcomeActivity[1];

    private RegisterActivity openRegister() {
        AppTestSupport.newStart();
        AppTestSupport.installGoogleMaps();
        welcome[0] = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        waitUntil("the Register button", () -> welcome[0].findViewById(R.id.button_register).isShown(), 10);
        welcome[0].findViewById(R.id.button_register).performClick();
        return next(welcome[0], RegisterActivity.class);
    }

    private static String fill(RegisterActivity register, String first, String phone, String password, String confirm) {
        // nanoTime gives each form its own address, so the server does not refuse it as taken;
        // tests that need a different e-mail type over it afterwards.
        String email = "new" + System.nanoTime() + "@ridehub.example";
        Screens.type(register, R.id.reg_firstname, first);
        Screens.type(register, R.id.reg_lastname, "Ray");
        Screens.type(register, R.id.reg_phonenumber, phone);
        Screens.type(register, R.id.reg_email, email);
        Screens.type(register, R.id.reg_password, password);
        Screens.type(register, R.id.reg_passwordConfirm, confirm);
        return email;
    }

    private Intent homeFrom(RegisterActivity register) {
        Intent[] home = new Intent[1];
        // Polls up to 40, a longer limit than elsewhere, because registering and then logging in
        // both have to finish before Home starts.
        waitUntil("the home screen", () -> (home[0] = startedFrom(register, welcome[0])) != null, 40);
        return home[0];
    }

    @Test
    public void aNewRiderRegistersAndLandsOnHome() {
        RegisterActivity register = openRegister();
        // With the default flags the registration-code field is hidden.
        assertEquals(View.GONE, register.findViewById(R.id.reg_registrationCode).getVisibility());
        fill(register, "Tom", "2125550123", "secret1", "secret1");
        register.findViewById(R.id.btnRegister).performClick();

        assertEquals(HomeActivity.class.getName(), homeFrom(register).getComponent().getClassName());
        // Exactly one of each wait dialog means the register request and the log-in request each
        // ran once.
        assertEquals(1, AppTestSupport.progressShown("Registering..."));
        assertEquals(1, AppTestSupport.progressShown("Logging in..."));
    }

    @Test
    public void eachFieldIsCheckedAndNothingIsSentUntilAllPass() {
        RegisterActivity register = openRegister();
        // Each value breaks one rule: an empty first name, a nine-digit phone, a five-character
        // password and a confirmation that differs; the e-mail is replaced next.
        fill(register, "", "555123456", "short", "other");
        Screens.type(register, R.id.reg_email, "tom@");
        register.findViewById(R.id.btnRegister).performClick();
        AppTestSupport.pass(Duration.ofSeconds(1));

        assertEquals("First name is required", Screens.text(register, R.id.err_firstname));
        // The last name fill gives ("Ray") is valid, so its error stays empty; errors are set
        // field by field, not all at once.
        assertEquals("", Screens.text(register, R.id.err_lastname));
        assertEquals("Phone number is invalid", Screens.text(register, R.id.err_phonenumber));
        assertEquals("Password must be at least 6 characters", Screens.text(register, R.id.err_password));
        assertEquals("Passwords do not match", Screens.text(register, R.id.err_passwordConfirm));
        assertEquals("Email address is not valid", Screens.text(register, R.id.err_email));
        // No wait dialog after the pause shows the failing form never reached the point of
        // sending.
        assertNull(Screens.progress());
    }

    @Test
    public void anEmailAlreadyRegisteredIsTold() {
        RegisterActivity register = openRegister();
        fill(register, "Ann", "2125550100", "secret1", "secret1");
        // Replaces fill's fresh address with the one the server already knows.
        Screens.type(register, R.id.reg_email, AppTestSupport.EMAIL);
        register.findViewById(R.id.btnRegister).performClick();

        waitUntil("the error", () -> "Email already registered".equals(Screens.message()), 20);
        assertNull(Screens.progress());
    }

    @Test
    public void withTheCodeFieldARegistrationCodeJoinsItsAccount() throws Exception {
        Screens.withFlag(R.bool.showRegistrationCodeField, true, () -> {
            RegisterActivity register = openRegister();
            fill(register, "Sue", "2125550124", "secret1", "secret1");
            register.findViewById(R.id.btnRegister).performClick();
            // The empty code is refused at once, with no wait, so this check is made on the phone
            // before any request.
            assertEquals("Registration Code Invalid", Screens.text(register, R.id.err_registrationCode));
            Screens.type(register, R.id.reg_registrationCode, "NOPE");
            register.findViewById(R.id.btnRegister).performClick();
            // A code that is present but wrong goes to the server, and its answer shows as a
            // message dialog.
            waitUntil("the error", () -> "Invalid registration code".equals(Screens.message()), 20);
            assertNull(Screens.progress());

            Screens.type(register, R.id.reg_registrationCode, "ACME2024");
            register.findViewById(R.id.btnRegister).performClick();
            assertEquals(HomeActivity.class.getName(), homeFrom(register).getComponent().getClassName());
            // Registering with the accepted code stores "9001" as the account id.
            assertEquals("9001", AddressFormatter.getAccountId(RuntimeEnvironment.getApplication()));
        });
    }
}
