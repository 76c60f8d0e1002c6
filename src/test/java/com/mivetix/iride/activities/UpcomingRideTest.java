/*
 * Exercises an upcoming ride's details and the update screen. Tests either sign in and go through
 * the menu's Upcoming list to RideActivity (openUpcomingRide), or build UpdateRideActivity
 * straight from an Intent carrying a pickup stamp (updateScreen). Helpers wait for a showing
 * dialog (shown, alert), press Set and idle the main looper (set), find the TimePicker inside its
 * dialog (picker, find), and replay the system's return to the home screen with its result
 * (backHome). holdTheAnswers swaps the HTTP client's thread pool for one that stalls every request
 * until a latch opens.
 */
package com.mivetix.iride.activities;

import static com.mivetix.iride.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.app.core.state.AddressFormatter;
import com.loopj.android.http.AsyncHttpClient;
import com.mivetix.allstate.R;
import com.mivetix.iride.AppTestSupport;
import com.mivetix.iride.PhoneGeocoder;
import com.mivetix.iride.fragments.NewRideFragment;
import com.mivetix.iride.fragments.RideLaterTest;
import com.mivetix.iride.net.http.RequestPool;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * What an upcoming ride's details offer: Update (J23) and Request Again (J24); the rules of the
 * update screen's pickers and flight fields.
 */
@RunWith(RobolectricTestRunner.class)
public class UpcomingRideTest {

    @Test
    public void updateMovesThePickupToTheChosenDateAndTime() {
        HomeActivity home = signedIn();
        RideActivity details = openUpcomingRide(home);
        details.findViewById(R.id.buttonUpdate).performClick();
        UpdateRideActivity update = AppTestSupport.next(details, UpdateRideActivity.class);

        // Tomorrow keeps the new pickup in the future whatever the time of day now.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        update.findViewById(R.id.edit_pickup_date_control).performClick();
        DatePickerDialog date = (DatePickerDialog) shown();
        // Calendar.MONTH and DatePicker both count January as 0, so the month passes straight
        // through.
        date.getDatePicker().updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        set(date);
        update.findViewById(R.id.edit_pickup_time_control).performClick();
        TimePickerDialog time = (TimePickerDialog) shown();
        picker(time).setHour(9);
        picker(time).setMinute(0);
        set(time);
        update.findViewById(R.id.button_update).performClick();

        // alert waits for a showing dialog titled "Success", not just the latest one.
        AlertDialog answer = alert("Success");
        assertEquals("Ride has been updated", shadowOf(answer).getMessage());
        answer.getButton(Dialog.BUTTON_POSITIVE).performClick();
        // The update screen closes only after OK is pressed on the success dialog.
        waitUntil("the update screen to close", update::isFinishing, 5);
        String day = new SimpleDateFormat("MMM dd, yyyy", Locale.US).format(tomorrow.getTime());
        // The details line is the month abbreviation, a two-digit day and the year, then "09:00
        // AM" from the time picked.
        assertEquals(day + " 09:00 AM", text(details, R.id.textDate));
    }

    /** The phone is at 425 Park Avenue; the ride again goes from its own pickup, Columbus Circle. */
    @Test
    @Config(shadows = PhoneGeocoder.class)
    public void requestAgainBooksTheRideFromItsPickupWhereverThePhoneIs() throws Exception {
        // With PhoneGeocoder shadowing, signInInMidtown places the phone at a different address
        // from the ride's pickup.
        HomeActivity home = RideLaterTest.signInInMidtown();
        RideActivity details = openUpcomingRide(home);
        // Home is paused and stopped, as the system would do while details is on top; backHome
        // later restarts and resumes it.
        AppTestSupport.homeScreen.pause().stop();
        details.findViewById(R.id.buttonRerequestRide).performClick();
        // Request Again finishes the details screen itself.
        assertTrue(details.isFinishing());
        backHome(details);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof NewRideFragment);

        RideInformationActivity info = RideLaterTest.away(AppTestSupport.homeScreen, RideInformationActivity.class);
        ListView days = (ListView) info.findViewById(R.id.calendar_view);
        // Taps the day row at position 3; listed(3, 10, 0) below looks for the ride on that day at
        // 10:00.
        days.performItemClick(days.getAdapter().getView(3, null, days), 3, 3);
        waitUntil("the time page", () -> info.findViewById(R.id.time_picker).isShown(), 5);
        ((TimePicker) info.findViewById(R.id.time_picker)).setHour(10);
        ((TimePicker) info.findViewById(R.id.time_picker)).setMinute(0);
        info.findViewById(R.id.buttonSetTime).performClick();
        info.findViewById(R.id.buttonDone).performClick();
        // Done is followed by an airport check before the screen finishes, hence the longer wait.
        waitUntil("the airport check", info::isFinishing, 30);
        backHome(info);

        Intent[] started = new Intent[1];
        // The destination screen's Intent is read from home's shadow, because home starts it after
        // getting the result.
        waitUntil("the destination screen", () -> (started[0] = shadowOf(home).getNextStartedActivity()) != null, 5);
        ActivityController<DestinationActivity> destination = Robolectric.buildActivity(DestinationActivity.class, started[0]).setup();
        assertTrue(text(destination.get(), R.id.button_pickup_address).startsWith("Columbus Circle"));
        // The destination the booking sends (the screen's line shows it once its map stops looking
        // the map centre up on its own moves).
        assertTrue(AddressFormatter.format(AddressFormatter.destinationAddress).startsWith("John F. Kennedy International Airport"));
        String wait = home.getString(R.string.please_wait);
        // The count is taken before booking, so the upcoming list's wait dialog can be told apart
        // from earlier ones.
        int waits = AppTestSupport.progressShown(wait);
        RideLaterTest.book(home, destination);
        // The upcoming list's answer is slow to come: the screen's 5 s fix for a leftover dialog
        // comes due while the list's request waits, and the list still shows the answer after.
        CountDownLatch answers = holdTheAnswers();
        try {
            // A new wait dialog that is still showing means the list request has been sent and is
            // being held.
            waitUntil("the upcoming list's wait", () -> AppTestSupport.progressShown(wait) > waits && AppTestSupport.progressShowing(), 10);
            // Moves the main looper's clock on 5 s, so anything the screen scheduled for 5 s later
            // runs while the list's answer is still held.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        } finally {
            // Opened in finally, so held request threads are always released even when the wait
            // fails.
            answers.countDown();
        }
        String when = RideLaterTest.listed(3, 10, 0);
        waitUntil("the ride in the upcoming rides", () -> RideLaterTest.row(home, when) != null, 30);
        // The row's text is the failure message; the row must name the ride's own pickup and not
        // the phone's address.
        assertTrue(RideLaterTest.row(home, when), RideLaterTest.row(home, when).contains("Columbus Circle")
                && !RideLaterTest.row(home, when).contains("425 Park Avenue"));
    }

    /**
     * Today the time picker opens half an hour ahead and snaps back from anything earlier; the
     * date picker snaps back from a past day; Set shows what the pickers kept.
     */
    @Test
    public void pickersKeepThePickupHalfAnHourAheadAndInTheFuture() {
        // Half an hour from now is computed before the screen opens, as the lower bound of what
        // the picker may show.
        Calendar earliest = Calendar.getInstance();
        earliest.add(Calendar.MINUTE, 30);
        // The test is skipped, not failed, when now plus 30 minutes falls on tomorrow, because the
        // today-only rule would not apply.
        Assume.assumeTrue("half an hour from now is still today",
                earliest.get(Calendar.DAY_OF_YEAR) == Calendar.getInstance().get(Calendar.DAY_OF_YEAR));
        Calendar now = Calendar.getInstance();
        // The pickup is stamped now, so the screen treats the ride as today's.
        UpdateRideActivity update = updateScreen(false, stamp(now));

        update.findViewById(R.id.edit_pickup_time_control).performClick();
        TimePickerDialog time = (TimePickerDialog) shown();
        TimePicker picker = picker(time);
        assertHalfAnHourAhead(earliest, picker);
        // Midnight is earlier than allowed today, so the picker must snap back to half an hour
        // ahead.
        picker.setHour(0);
        picker.setMinute(0);
        assertHalfAnHourAhead(earliest, picker);
        // 23:59 lies after the minimum (the Assume above rules out the other case), so it is kept.
        picker.setHour(23);
        picker.setMinute(59);
        set(time);
        assertEquals("11:59 PM", text(update, R.id.pickup_time_label));

        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now.getTime());
        update.findViewById(R.id.edit_pickup_date_control).performClick();
        DatePickerDialog date = (DatePickerDialog) shown();
        // The first day of the month, one year back, is in the past, so the picker must keep the
        // current year.
        date.getDatePicker().updateDate(now.get(Calendar.YEAR) - 1, now.get(Calendar.MONTH), 1);
        assertEquals(now.get(Calendar.YEAR), date.getDatePicker().getYear());
        set(date);
        // The date label uses yyyy-MM-dd and still shows today after the refused past day.
        assertEquals(today, text(update, R.id.pickup_date_label));
        update.findViewById(R.id.edit_pickup_date_control).performClick();
        date = (DatePickerDialog) shown();
        // Month 0 is January, so the label must read next year followed by "-01-15".
        date.getDatePicker().updateDate(now.get(Calendar.YEAR) + 1, 0, 15);
        set(date);
        assertEquals((now.get(Calendar.YEAR) + 1) + "-01-15", text(update, R.id.pickup_date_label));
    }

    /** The picker shows half an hour from the phone's clock, read between the start and now. */
    private static void assertHalfAnHourAhead(Calendar earliest, TimePicker picker) {
        // The upper bound is read now, after the picker opened, so it is reached with the same
        // arithmetic as the lower bound.
        Calendar latest = Calendar.getInstance();
        latest.add(Calendar.MINUTE, 30);
        // Minutes since midnight; for example, 14:25 gives 14 * 60 + 25 = 865, which must lie
        // between the two bounds worked out the same way.
        int shown = picker.getHour() * 60 + picker.getMinute();
        assertTrue("picker shows " + shown, shown >= earliest.get(Calendar.HOUR_OF_DAY) * 60 + earliest.get(Calendar.MINUTE)
                && shown <= latest.get(Calendar.HOUR_OF_DAY) * 60 + latest.get(Calendar.MINUTE));
    }

    /** A picker open while the screen turns comes back on the new screen, and Set fills it in. */
    @Test
    public void pickersStayOpenWhenTheScreenTurns() {
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        tomorrow.set(Calendar.HOUR_OF_DAY, 10);
        tomorrow.set(Calendar.MINUTE, 0);
        // The pickup is tomorrow at 10:00, written in stamp's format, so no today rule interferes
        // with the hour set below.
        Intent intent = new Intent().putExtra("pickup_time", stamp(tomorrow)).putExtra("UpdateRideActivity.CONFIRMATION_NUMBER", "100231");
        ActivityController<UpdateRideActivity> screen = Robolectric.buildActivity(UpdateRideActivity.class, intent).setup();

        screen.get().findViewById(R.id.edit_pickup_time_control).performClick();
        Dialog before = shown();
        // recreate destroys and rebuilds the activity the way a rotation does; the picker has to
        // come back as a new dialog.
        screen.recreate();
        // The wait needs a latest dialog that differs from the one shown before the rotation and
        // is showing.
        waitUntil("the time picker again", () -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing(), 5);
        TimePickerDialog time = (TimePickerDialog) shown();
        // Only the hour is set, and the label expects "03:00 PM", so the minute stays at the
        // pickup's 00.
        picker(time).setHour(15);
        set(time);
        assertEquals("03:00 PM", text(screen.get(), R.id.pickup_time_label));

        screen.get().findViewById(R.id.edit_pickup_date_control).performClick();
        Dialog open = shown();
        screen.recreate();
        waitUntil("the date picker again", () -> ShadowDialog.getLatestDialog() != open && ShadowDialog.getLatestDialog().isShowing(), 5);
        DatePickerDialog date = (DatePickerDialog) shown();
        date.getDatePicker().updateDate(tomorrow.get(Calendar.YEAR) + 1, 0, 15);
        set(date);
        assertEquals((tomorrow.get(Calendar.YEAR) + 1) + "-01-15", text(screen.get(), R.id.pickup_date_label));
    }

    /**
     * An airport ride needs an airline picked from the search and a flight number; what the
     * server refuses is shown, and the wait dialog goes.
     */
    @Test
    public void airportUpdateNeedsAPickedAirlineAndAFlightNumber() {
        // The return value is not kept; the update screen below is built straight from an Intent
        // once the rider is signed in.
        signedIn();
        Calendar later = Calendar.getInstance();
        // Five days ahead keeps the pickup well clear of the today rules.
        later.add(Calendar.DAY_OF_MONTH, 5);
        UpdateRideActivity update = updateScreen(true, stamp(later));
        AutoCompleteTextView airline = (AutoCompleteTextView) update.findViewById(R.id.airline_input);
        EditText flightNumber = (EditText) update.findViewById(R.id.flight_number_input);

        // Text typed in but not picked from the suggestions is refused, even though it names an
        // airline.
        airline.setText("Delta");
        update.findViewById(R.id.button_update).performClick();
        assertEquals("Need to change airline", shadowOf(alert("Attention")).getMessage());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        airline.setText("Jet");
        // Suggestions come from a search, so the test polls until the adapter has at least one
        // entry.
        waitUntil("the airline suggestions", () -> airline.getAdapter() != null && airline.getAdapter().getCount() > 0, 20);
        // Clicking the first suggestion's view is the pick; it must fill in "JetBlue Airways".
        airline.getAdapter().getView(0, null, (ViewGroup) airline.getParent()).performClick();
        assertEquals("JetBlue Airways", airline.getText().toString());
        // With a picked airline, an empty flight number is the next thing refused.
        flightNumber.setText("");
        update.findViewById(R.id.button_update).performClick();
        assertEquals("Need to fill 'Flight number' field", shadowOf(alert("Attention")).getMessage());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        flightNumber.setText("B6 101");
        update.findViewById(R.id.button_update).performClick();
        // Ride 100231 is one the server no longer changes, so a complete form ends in this
        // refusal.
        waitUntil("the server's answer", () -> "Ride can no longer be changed".equals(message()), 30);
        // After the refusal the wait dialog is gone and the update screen stays open for another
        // try.
        assertFalse("the wait dialog is gone", AppTestSupport.progressShowing());
        assertFalse(update.isFinishing());
    }

    /** Signs in and waits for the booking screen, which closes the config's wait dialog. */
    private static HomeActivity signedIn() {
        HomeActivity home = AppTestSupport.signIn();
        // Any fragment in content_frame counts as the booking screen having appeared.
        waitUntil("the booking screen", () -> home.getSupportFragmentManager().findFragmentById(R.id.content_frame) != null, 30);
        return home;
    }

    /** Upcoming in the menu, then the stand-in's ride booked from Columbus Circle. */
    private static RideActivity openUpcomingRide(HomeActivity home) {
        home.findViewById(R.id.menu_link_upcoming_rides).performClick();
        ListView[] list = new ListView[1];
        View[] row = new View[1];
        // The lambda stores both the list and the matching row in their arrays, so the views found
        // while polling are the ones clicked.
        waitUntil("the ride from Columbus Circle", () -> (list[0] = (ListView) home.findViewById(android.R.id.list)) != null
                && (row[0] = row(list[0], "Columbus Circle")) != null, 30);
        // The position passed is the row's index among the list's children, and the id passed is
        // 0.
        list[0].performItemClick(row[0], list[0].indexOfChild(row[0]), 0);
        return AppTestSupport.next(home, RideActivity.class);
    }

    /**
     * The update screen for the stand-in's finished ride (which it no longer changes); an airport
     * ride flies JetBlue at the pickup time.
     */
    private static UpdateRideActivity updateScreen(boolean airport, String pickup) {
        // The extras mirror what the update screen reads: the pickup stamp, the confirmation
        // number and whether the ride is from an airport.
        Intent intent = new Intent().putExtra("pickup_time", pickup).putExtra("UpdateRideActivity.CONFIRMATION_NUMBER", "100231")
                .putExtra("UpdateRideActivity.FROM_AIRPORT", airport);
        if (airport) {
            // An airport ride also gets a flight time equal to the pickup, a JetBlue flight and
            // terminal 5, so only the fields the test changes can fail.
            intent.putExtra("flight_time", pickup).putExtra("airline", "JetBlue Airways").putExtra("flight_number", "B6 100").putExtra("terminal", "5");
        }
        // setup runs the screen through create, start and resume before it is returned.
        return Robolectric.buildActivity(UpdateRideActivity.class, intent).setup().get();
    }

    /** Holds the answers to the app's requests from now on until the latch opens, as a slow server would. */
    private static CountDownLatch holdTheAnswers() throws Exception {
        CountDownLatch open = new CountDownLatch(1);
        // Reflection reaches the client shared through RequestPool: first its static sharedClient
        // field, then that object's client field.
        Field shared = RequestPool.class.getDeclaredField("sharedClient");
        shared.setAccessible(true);
        Field client = shared.getType().getDeclaredField("client");
        client.setAccessible(true);
        ((AsyncHttpClient) client.get(shared.get(null))).setThreadPool(
                new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS, new SynchronousQueue<>()) {
                    @Override
                    protected void beforeExecute(Thread thread, Runnable request) {
                        try {
                            // Each request thread blocks here before running until the latch is
                            // opened.
                            open.await();
                        } catch (InterruptedException e) {
                            // On interruption the flag is set again and the request goes ahead
                            // without waiting.
                            thread.interrupt();
                        }
                    }
                });
        return open;
    }

    /** The home screen back from the finished one, as the system brings it: restarted, the result, resumed. */
    private static void backHome(Activity finished) {
        // The order is restart, then deliver the result, then resume, which is how the system
        // brings back an activity that is waiting for a result.
        AppTestSupport.homeScreen.restart();
        // The request Intent names the finished screen's class; the result code and data are taken
        // from what that screen set before finishing.
        shadowOf(AppTestSupport.homeScreen.get()).receiveResult(new Intent(AppTestSupport.homeScreen.get(), finished.getClass()),
                shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        AppTestSupport.homeScreen.resume();
    }

    private static String stamp(Calendar time) {
        // Gives the "yyyy-MM-dd HH:mm:ss" stamp that the update screen's pickup extras carry.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(time.getTime());
    }

    private static View row(ListView list, String pickup) {
        // Only rows currently laid out as children are searched, from index 1 on, matching the
        // pickup by prefix; null means no row matches yet.
        for (int i = 1; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i), R.id.textPickupAddress).startsWith(pickup)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static Dialog shown() {
        // Polls up to 5 for the most recent dialog to be showing; the caller casts it to the
        // picker type it expects.
        waitUntil("the picker", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5);
        return ShadowDialog.getLatestDialog();
    }

    /** Taps Set; the picker closes. */
    private static void set(AlertDialog picker) {
        picker.getButton(Dialog.BUTTON_POSITIVE).performClick();
        // Idling runs the dialog's queued callbacks, so the labels have been updated before the
        // caller asserts on them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static TimePicker picker(TimePickerDialog dialog) {
        // The TimePicker is found by walking the dialog window's view tree.
        return (TimePicker) find(dialog.getWindow().getDecorView(), TimePicker.class);
    }

    /**
     * Depth-first search that returns the first view of the type in child order, the root
     * included, or null when there is none.
     */
    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The message dialog with the title, once it shows. */
    private static AlertDialog alert(String title) {
        // The title must match as well, so an older alert that is still the latest does not
        // satisfy the wait.
        waitUntil("the " + title + " dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && title.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())), 30);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String message() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Null unless the latest alert is showing, so a dismissed one reads as no message.
        return dialog != null && dialog.isShowing() ? String.valueOf(shadowOf(dialog).getMessage()) : null;
    }

    /**
     * Activities are read through their decor view; the View overload below also serves list rows.
     */
    private static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
