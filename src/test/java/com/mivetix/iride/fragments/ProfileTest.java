/*
 * Exercises the profile page shown inside the home screen and the change-password screen for the
 * account AppTestSupport signs in with. openProfile() waits until the stored last name is shown
 * and no progress remains, so the profile has loaded before a test reads or edits it. change()
 * fills the three password fields and taps Save. answer() then waits for the message dialog, taps
 * OK and returns its text, so each call yields the message of one Save. The editing and password
 * tests put the name and password back afterwards, and the password test does this in a finally
 * block.
 */
package com.mivetix.iride.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.mivetix.allstate.R;
import com.mivetix.iride.AppTestSupport;
import com.mivetix.iride.activities.ChangePasswordActivity;
import com.mivetix.iride.activities.HomeActivity;
import com.mivetix.iride.activities.WelcomeActivity;
import com.mivetix.iride.helper.UserPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Test
    public void editTheProfileAndCancelAnEditWithBack() {
        // Each test signs in afresh and opens the profile through the menu.
        HomeActivity home = openProfile();
        assertEquals("Ann", text(home, R.id.text_firstname));
        assertEquals(AppTestSupport.EMAIL, text(home, R.id.text_email));

        // The first tap of buttonExtra opens the fields for editing, and the second tap saves
        // them.
        home.findViewById(R.id.buttonExtra).performClick();
        ((EditText) home.findViewById(R.id.text_lastname)).setText("Leeds");
        home.findViewById(R.id.buttonExtra).performClick();
        assertEquals("Your profile has been updated", answer());

        home.findViewById(R.id.buttonExtra).performClick();
        ((EditText) home.findViewById(R.id.text_lastname)).setText("Smith");
        // Back during an edit drops the typed name: the saved one returns and the field is locked
        // again.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("Leeds", text(home, R.id.text_lastname));
        assertFalse(home.findViewById(R.id.text_lastname).isEnabled());

        // The demo rider's name as it was, for the other tests.
        home.findViewById(R.id.buttonExtra).performClick();
        ((EditText) home.findViewById(R.id.text_lastname)).setText("Lee");
        home.findViewById(R.id.buttonExtra).performClick();
        assertEquals("Your profile has been updated", answer());
    }

    @Test
    public void changeThePasswordAndLogInWithItNextTime() {
        HomeActivity home = openProfile();
        home.findViewById(R.id.buttonChangePassword).performClick();
        ChangePasswordActivity screen = AppTestSupport.next(home, ChangePasswordActivity.class);
        // The finally block restores the password even if an assertion fails; otherwise, signing
        // in with PASSWORD in later tests would use the wrong password.
        try {
            assertEquals("Your password has been changed", change(screen, AppTestSupport.PASSWORD, "newpass1", "newpass1"));
            AppTestSupport.waitUntil("the screen to close", screen::isFinishing, 10);

            // A fresh WelcomeActivity finds the saved login and signs in by itself. startedFrom()
            // returns the intent it started, or null until then.
            WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
            // A one-element array lets the lambda store the intent it found.
            Intent[] started = new Intent[1];
            AppTestSupport.waitUntil("the auto-login", () -> (started[0] = AppTestSupport.startedFrom(welcome)) != null, 30);
            assertEquals(HomeActivity.class.getName(), started[0].getComponent().getClassName());
        } finally {
            // The demo rider's password as it was, for the other tests.
            change(Robolectric.buildActivity(ChangePasswordActivity.class).setup().get(), "newpass1", AppTestSupport.PASSWORD, AppTestSupport.PASSWORD);
        }
    }

    /** The checks before anything is sent, each with its message. */
    @Test
    public void eachPasswordCheckShowsItsMessage() {
        // Saves a login first, so the screen has a current password to check against.
        new UserPreferences(RuntimeEnvironment.getApplication()).saveLogin(AppTestSupport.EMAIL, AppTestSupport.PASSWORD, "1001");
        ChangePasswordActivity screen = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        // "abc" is 3 characters, under the minimum of 6.
        assertEquals("Password must be at least 6 characters", change(screen, AppTestSupport.PASSWORD, "abc", "abc"));
        assertEquals("Passwords do not match", change(screen, AppTestSupport.PASSWORD, "newpass1", "newpass2"));
        // A current password that differs from the saved one shows the same message as a mismatch
        // of the new passwords.
        assertEquals("Passwords do not match", change(screen, "wrong12", "newpass1", "newpass1"));
    }

    private static HomeActivity openProfile() {
        HomeActivity home = AppTestSupport.signIn();
        AppTestSupport.openFromMenu(home, R.id.menu_link_profile);
        // The wait checks the loaded value and the progress, not only that the view exists.
        AppTestSupport.waitUntil("the profile", () -> home.findViewById(R.id.text_lastname) != null
                && "Lee".equals(text(home, R.id.text_lastname)) && !AppTestSupport.progressShowing(), 20);
        return home;
    }

    private static String text(HomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /** Types the three passwords, taps Save and returns the message that comes, after tapping its OK. */
    private static String change(ChangePasswordActivity screen, String current, String password, String confirmation) {
        ((EditText) screen.findViewById(R.id.text_current_password)).setText(current);
        ((EditText) screen.findViewById(R.id.text_new_password)).setText(password);
        ((EditText) screen.findViewById(R.id.text_confirm_password)).setText(confirmation);
        // Reset before Save, so answer() cannot return an earlier message.
        ShadowAlertDialog.reset();
        screen.findViewById(R.id.buttonExtra).performClick();
        return answer();
    }

    /**
     * Waits for the message on screen (not a progress dialog), taps its OK and returns its text
     * once no dialog is left over the screen.
     */
    private static String answer() {
        // A one-element array lets the wait's lambda keep the dialog it found.
        AlertDialog[] alert = new AlertDialog[1];
        AppTestSupport.waitUntil("the message", () -> (alert[0] = ShadowAlertDialog.getLatestAlertDialog()) != null
                && alert[0].isShowing() && !(alert[0] instanceof ProgressDialog), 20);
        String message = shadowOf(alert[0]).getMessage().toString();
        alert[0].getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Waits until both the message and any progress are gone, so the next step starts with no
        // dialog over the screen.
        AppTestSupport.waitUntil("the message and the progress to close", () -> !alert[0].isShowing() && !AppTestSupport.progressShowing(), 5);
        return message;
    }
}
