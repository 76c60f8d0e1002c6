package com.mivetix.iride;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.EditText;

import com.app.core.state.AddressFormatter;
import com.mivetix.allstate.R;
import com.mivetix.iride.activities.DestinationActivity;
import com.mivetix.iride.activities.HomeActivity;
import com.mivetix.iride.activities.LoginActivity;
import com.mivetix.iride.activities.WelcomeActivity;
import com.mivetix.iride.api.TransportationJsonClient;
import com.mivetix.iride.booking.VehicleFilter;
import com.mivetix.iride.helper.AppGlobals;
import com.mivetix.iride.helper.SerialTaskQueue;
import com.mivetix.iride.helper.UiHelper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * What the tests share: the phone they run on, and the passing of time while the app waits for
 * the stand-in server (which runs in its own process, in real time).
 */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /** The phone has the Google Maps app installed, as the map screens require. */
    public static void installGoogleMaps() {
        PackageInfo maps = new PackageInfo();
        maps.packageName = "com.google.android.apps.maps";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(maps);
    }

    /**
     * Begins a test as a new start of the app would: without the progress dialog an earlier test
     * may have left up (the app keeps it in a static, and shows no other over it), and with an
     * empty task queue (a task left unfinished there holds back every later one).
     */
    public static void newStart() {
        UiHelper.hideProgressDialog("new start");
        // Nor the booking inputs (promo code, destination) an earlier test left in the app's statics.
        AddressFormatter.promoCode = null;
        AddressFormatter.promoMessage = null;
        AddressFormatter.destinationAddress = null;
        // Nor its ride: the socket, its active-job flag (an earlier ride screen's poll reconnects
        // while it is set), the screens kept in statics, the chosen service and payment.
        if (TransportationJsonClient.getWebSocketClient() != null) {
            TransportationJsonClient.getWebSocketClient().close();
        }
        AppGlobals.setCurrentRide(null, "new start");
        AppGlobals.activeJobNumber = null;
        AppGlobals.paused = false;
        AppGlobals.currentRideFragment = null;
        AppGlobals.newRideFragment = null;
        AppGlobals.lastAddress = null;
        VehicleFilter.clearCurrent();
        AddressFormatter.setPaymentType(null, "new start");
        DestinationActivity.requestLockout = false;
        SerialTaskQueue.clearQueue();
        // Runs what clearing the state posted to the main looper before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper, moving its clock along with real time, until the condition holds;
     * fails after the given number of seconds.
     */
    public static void waitUntil(String what, BooleanSupplier condition, int seconds) {
        // The deadline is in wall-clock time, because the server answers in real time, not in
        // looper time.
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (true) {
            // Each round moves the looper clock by 50 ms, so delays and timeouts posted in the app
            // come due as real time passes.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // The check follows an idle, so work already queued runs once even when the condition
            // is true from the start.
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                // The sleep keeps looper time close to real time and gives the server time to
                // answer; without it the looper clock would race ahead.
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the app run for the given time, as a user waiting would. */
    public static void pass(Duration time) {
        long end = System.currentTimeMillis() + time.toMillis();
        // The timeout is the span plus 5 s, so the condition comes true first. getSeconds drops
        // fractions: 2.9 s gives 2 + 5 = 7.
        waitUntil("time to pass", () -> System.currentTimeMillis() >= end, (int) time.getSeconds() + 5);
    }

    /** Opens the activity that the given one started last, as the system would. */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // A null intent also fails here, with "got null" in the message.
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to be started, got " + intent);
        }
        // setup() takes the activity through create, start and resume and makes it visible.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** The home screen signIn() opened, to move it through its life as other screens cover it. */
    public static ActivityController<HomeActivity> homeScreen;

    /** The stand-in server's demo rider. */
    public static final String EMAIL = "rider@ridehub.example";
    public static final String PASSWORD = "ride1234";

    /**
     * Signs the demo rider in as a user does: the welcome screen's Log In, the e-mail and password,
     * the first account of the "Select Account:" list; returns the home screen once it is up.
     */
    public static HomeActivity signIn() {
        return signIn(0);
    }

    /** Signs in as signIn() does, picking the given account of the list (1: Acme Corp). */
    public static HomeActivity signIn(int account) {
        // Clears what an earlier test left before any screen starts.
        newStart();
        installGoogleMaps();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The button can still be hidden right after setup, so the click waits until it shows.
        waitUntil("the Log In button", () -> welcome.findViewById(R.id.button_login).isShown(), 10);
        welcome.findViewById(R.id.button_login).performClick();
        LoginActivity login = next(welcome, LoginActivity.class);
        ((EditText) login.findViewById(R.id.login_email)).setText(EMAIL);
        ((EditText) login.findViewById(R.id.login_password)).setText(PASSWORD);
        login.findViewById(R.id.button_login).performClick();
        waitUntil("the account list", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && "Select Account:".contentEquals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()), 20);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(account);
        // A one-element array lets the lambda store the intent it found, since lambdas can only
        // read effectively final locals.
        Intent[] home = new Intent[1];
        // Home may be started from the login screen, the welcome screen or the application
        // context, so all three are checked.
        waitUntil("the home screen", () -> (home[0] = startedFrom(login, welcome)) != null, 30);
        homeScreen = Robolectric.buildActivity(HomeActivity.class, home[0]).setup();
        // The home screen is up once its config answer has shown the first screen and closed the
        // wait dialog; a menu opened before then closes as that screen shows.
        waitUntil("the home screen's first screen", () -> homeScreen.get().getSupportFragmentManager()
                .findFragmentById(R.id.content_frame) != null && !progressShowing(), 30);
        return homeScreen.get();
    }

    /**
     * Opens the sliding menu with the header's menu button, as a user does, and taps the item;
     * returns once the menu has closed.
     */
    public static void openFromMenu(HomeActivity home, int item) {
        home.findViewById(R.id.btn_list).performClick();
        waitUntil("the menu", () -> home.getSlidingMenu().isMenuShowing(), 10);
        home.findViewById(item).performClick();
        waitUntil("the menu to close", () -> !home.getSlidingMenu().isMenuShowing(), 10);
    }

    /** The activity that the app started last, from one of the given screens or its context. */
    public static Intent startedFrom(Activity... screens) {
        // getNextStartedActivity removes the intent it returns, so a second call for the same
        // start gets null.
        for (Activity screen : screens) {
            Intent intent = shadowOf(screen).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
        }
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Whether a progress dialog is on screen. */
    public static boolean progressShowing() {
        // getShownDialogs keeps every dialog shown in the test, dismissed ones too; hence the
        // isShowing check.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ProgressDialog && dialog.isShowing()) {
                return true;
            }
        }
        return false;
    }

    /** How many progress dialogs with the text have been shown so far in this test. */
    public static int progressShown(String text) {
        int count = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Dismissed dialogs count as well, so within a test the number only grows.
            if (dialog instanceof ProgressDialog && text.contentEquals(shadowOf((ProgressDialog) dialog).getMessage())) {
                count++;
            }
        }
        return count;
    }

    /** The app's process ends with the test: its ride screen and ride socket go. */
    public static void endTheRide() {
        AppGlobals.currentRideFragment = null;
        AppGlobals.setCurrentRide(null, "test end");
        // Unlike newStart, which closes any socket it finds, this closes only a connected one.
        if (TransportationJsonClient.isConnected()) {
            TransportationJsonClient.getWebSocketClient().close();
        }
    }
}
