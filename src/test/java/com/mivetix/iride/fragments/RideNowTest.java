/*
 * Drives the home screen through Ride Now in a Robolectric phone that uses PhoneGeocoder, checking
 * the screens that may come before a booking: the account fields form, the airline form for an
 * airport pickup, the comments screen and the destination screen. Each test gets a prepared home
 * screen from RideScreens, taps Ride Now, finds each screen it opens and hands that screen's
 * result back with RideScreens.answered before looking for the next one. Shared values live in
 * static AddressFormatter state, so a test that changes one restores the kept value in finally,
 * and the booking test cancels its ride so later tests find no active ride.
 */
package com.mivetix.iride.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.app.core.state.AddressFormatter;
import com.mivetix.allstate.R;
import com.mivetix.iride.AppTestSupport;
import com.mivetix.iride.PhoneGeocoder;
import com.mivetix.iride.activities.AirlineInformationActivity;
import com.mivetix.iride.activities.DestinationActivity;
import com.mivetix.iride.activities.HomeActivity;
import com.mivetix.iride.activities.RideNowCommentsActivity;
import com.mivetix.iride.activities.udf.AccountUDFActivity;
import com.mivetix.iride.api.AuthRequestFactory;
import com.mivetix.iride.api.ResponseListener;
import com.mivetix.iride.api.TransportationJsonClient;
import com.mivetix.iride.config.ServerUrls;
import com.mivetix.iride.helper.UserPreferences;
import com.mivetix.iride.model.BlackoutRide;

import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.net.ssl.SSLSocketFactory;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import java.time.Duration;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** J10-J13: booking a ride now from the home map, with the forms that may come before it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PhoneGeocoder.class)
public class RideNowTest {

    /** The places this test's phone knew stay out of the next test's phone. */
    @After
    public void forgetPlaces() {
        // reset is a static call, so the places live with the geocoder class rather than with one
        // activity, and clearing them has to happen after every test, failed ones included.
        PhoneGeocoder.reset();
    }

    /**
     * Checks every dialog shown so far, not only the latest, so a message still counts after
     * another dialog has appeared over it; a match on either the message or the title is enough.
     */
    static boolean dialogShown(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Dialogs that are not AlertDialogs, such as the date picker, are skipped.
            if (dialog instanceof AlertDialog && (text.contentEquals(shadowOf((AlertDialog) dialog).getMessage())
                    || text.contentEquals(shadowOf((AlertDialog) dialog).getTitle()))) {
                return true;
            }
        }
        return false;
    }

    /** The ride the stand-in keeps under the number, read as the app reads a reservation. */
    private static JSONObject reservation(HomeActivity home, String confirmation) {
        // A one-element array lets the anonymous listener pass the JSON out of its callback; it
        // stays null until onSuccess runs, which the wait below polls for.
        JSONObject[] ride = new JSONObject[1];
        AuthRequestFactory.createCredentialSession(home, "reservation/" + confirmation, new ResponseListener() {
            @Override
            public void onSuccess(JSONObject json) {
                ride[0] = json;
            }
        });
        AppTestSupport.waitUntil("the reservation", () -> ride[0] != null, 20);
        return ride[0];
    }

    /**
     * Cancels the ride, as the rider may, so that the next booking finds no active ride; once the
     * server has pushed the cancel to the rider's sockets, a moment after its answer, so that none the
     * app may still hold hears it in a later test, the rider leaves the app.
     */
    static void cancel(HomeActivity home, String confirmation) throws Exception {
        AtomicBoolean pushed = new AtomicBoolean();
        // The socket is keyed by the stored user id, so it receives the pushes the server
        // addresses to this rider.
        WebSocketClient rider = new WebSocketClient(new URI(ServerUrls.getSocketUrl(home) + "?id=" + new UserPreferences(home).getUserId())) {
            @Override
            public void onOpen(ServerHandshake handshake) {
            }

            @Override
            public void onMessage(String message) {
                // Only a push that marks a cancel and also carries this confirmation number
                // counts; any other message on the socket is ignored.
                if (message.contains("\"status\":\"CANCELLED\"") && message.contains(confirmation)) {
                    pushed.set(true);
                }
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
            }

            @Override
            public void onError(Exception e) {
            }
        };
        // The socket from the default SSL factory is handed to the client before connecting, so
        // the connection is made over that socket.
        rider.setSocket(SSLSocketFactory.getDefault().createSocket());
        // Connecting before the request is sent means the rider is already listening when the
        // cancel's push goes out.
        assertTrue("the rider's socket", rider.connectBlocking());
        boolean[] done = new boolean[1];
        // done is set only from onComplete, so the wait below ends once the request has completed.
        TransportationJsonClient.getReservation(home, confirmation, new ResponseListener() {
            @Override
            public void onComplete() {
                done[0] = true;
            }
        });
        AppTestSupport.waitUntil("the cancelled ride", () -> done[0], 20);
        // This wait comes after the answer because the push arrives a moment later; closing the
        // socket before it would lose the push.
        AppTestSupport.waitUntil("the cancel's push", pushed::get, 20);
        rider.closeBlocking();
        // As the app's own cancel does, the ride's number goes: a socket the app opens from here on asks for no ride.
        RideScreens.leave();
        AppTestSupport.endTheRide();
        AddressFormatter.clearActiveJobId();
    }

    /** The comments screen's Submit with the text, back on the home screen. */
    private static void comment(HomeActivity home, String text) {
        // The comments screen must already have been opened by the previous tap; its result goes
        // back to home so the next screen in the chain can open.
        RideNowCommentsActivity comments = RideScreens.opened(home, RideNowCommentsActivity.class);
        ((EditText) comments.findViewById(R.id.textPickupCommentsET)).setText(text);
        comments.findViewById(R.id.buttonSubmit).performClick();
        RideScreens.answered(home, comments);
    }

    @Test
    public void rideNowBooksTheRideWithTheCommentOnTheRidersCardAndNoSecondOneWhileItIsOn() throws Exception {
        HomeActivity home = RideScreens.homeWithCars();

        // The rider leaves the comments screen with its back button: no dialog stays on the map,
        // and Ride Now opens the comments screen again.
        RideScreens.tap(home, R.id.button_ride_now);
        RideNowCommentsActivity left = RideScreens.opened(home, RideNowCommentsActivity.class);
        // btn_list is the comments screen's back button; pressing it sends a result back to the
        // map instead of going on to the destination screen.
        left.findViewById(R.id.btn_list).performClick();
        RideScreens.answered(home, left);
        // Waiting until no progress dialog shows proves the map was not left with a stuck dialog
        // before Ride Now is tapped again.
        AppTestSupport.waitUntil("the map without a dialog", () -> !AppTestSupport.progressShowing(), 20);
        RideScreens.tap(home, R.id.button_ride_now);
        comment(home, "Gate 3, blue jacket");
        DestinationActivity destination = RideScreens.opened(home, DestinationActivity.class);
        destination.findViewById(R.id.button_ride).performClick();
        AppTestSupport.waitUntil("the booked ride", destination::isFinishing, 30);
        // The submitting dialog is looked for among all dialogs shown, so it is found even if
        // another dialog was shown after it.
        assertTrue(dialogShown("Submitting Reservation..."));
        RideScreens.answered(home, destination);

        AppTestSupport.waitUntil("the current ride screen", () -> home.getSupportFragmentManager()
                .findFragmentById(R.id.content_frame) instanceof CurrentRideStatusFragment, 10);
        // The ride is read back from the server by the confirmation number the booking stored, so
        // the checks below see what the booking actually sent.
        JSONObject ride = reservation(home, AddressFormatter.getConfirmationNumber());
        assertEquals("Gate 3, blue jacket", ride.getJSONObject("OperatorComments").getString("Comment"));
        assertEquals("3001", ride.getString("CCID"));

        // While the ride is on, Ride Now on the map refuses a second one and leads back to it.
        AppTestSupport.openFromMenu(home, R.id.menu_link_ride_now);
        // The map counts as ready only once NewRideFragment is back in the content frame and the
        // nearest car time ends in Min, so the tap below reaches a loaded map.
        AppTestSupport.waitUntil("the map's cars", () -> home.getSupportFragmentManager().findFragmentById(R.id.content_frame)
                instanceof NewRideFragment && RideScreens.text(home, R.id.timeForNearestCar).getText().toString().endsWith("Min"), 20);
        RideScreens.tap(home, R.id.button_ride_now);
        AppTestSupport.waitUntil("the active ride dialog", () -> dialogShown("Active Ride"), 10);
        // The negative button of the Active Ride dialog is the one that leads back to the ride, as
        // the following wait checks.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppTestSupport.waitUntil("the current ride screen again", () -> home.getSupportFragmentManager()
                .findFragmentById(R.id.content_frame) instanceof CurrentRideStatusFragment, 10);
        // Cancelling last leaves no active ride for the tests that follow.
        cancel(home, AddressFormatter.getConfirmationNumber());
    }

    @Test
    public void rideNowInABlackoutTellsTheRiderAndTheButtonWorksAgain() throws Exception {
        HomeActivity home = RideScreens.homeWithCars();
        // The config's blackouts cover this hour.
        long now = System.currentTimeMillis() / 1000;
        List<BlackoutRide> kept = AddressFormatter.getBlackoutRides();
        AddressFormatter.setBlackoutRides(Collections.singletonList(new BlackoutRide(new JSONObject().put("Start", now - 3600)
                .put("End", now + 3600).put("Message", "No service this hour").put("ConsumerApp", "1"))));
        try {
            // The view is taken before the tap so the same instance can be checked for
            // clickability once the dialog is gone.
            View rideNow = home.findViewById(R.id.button_ride_now);
            RideScreens.tap(home, R.id.button_ride_now);
            AppTestSupport.waitUntil("the blackout's message", () -> dialogShown("No service this hour"), 20);
            ShadowAlertDialog.getLatestAlertDialog().dismiss();
            // Waiting for clickable again proves the refusal does not leave Ride Now disabled.
            AppTestSupport.waitUntil("Ride Now to take taps again", rideNow::isClickable, 10);
        } finally {
            AddressFormatter.setBlackoutRides(kept);
        }
    }

    @Test
    public void anAirportPickupAsksForTheFlight() {
        // A pickup at the airport coordinates makes Ride Now open the airline form before the
        // comments screen.
        HomeActivity home = RideScreens.homeAt(40.6413, -73.7781, "JFK Airport Terminal 4", 0, "Min");

        RideScreens.tap(home, R.id.button_ride_now);
        AirlineInformationActivity airline = RideScreens.opened(home, AirlineInformationActivity.class);
        // OK with no airline chosen must first show the warning rather than close the form.
        airline.findViewById(R.id.button_ok).performClick();
        AppTestSupport.waitUntil("the airline warning", () -> dialogShown("Need to change airline"), 10);
        AutoCompleteTextView name = (AutoCompleteTextView) airline.findViewById(R.id.airline_input);
        // Only part of the name is typed; the suggestions arrive later, so the test waits for the
        // adapter to fill before tapping its first row.
        name.setText("Delt");
        AppTestSupport.waitUntil("the airline suggestions", () -> name.getAdapter() != null && name.getAdapter().getCount() > 0, 20);
        ListAdapter suggestions = name.getAdapter();
        suggestions.getView(0, null, (android.view.ViewGroup) name.getParent()).performClick();
        assertEquals("Delta Air Lines", name.getText().toString());
        ((EditText) airline.findViewById(R.id.flight_number_input)).setText("DL123");
        airline.findViewById(R.id.button_ok).performClick();
        RideScreens.answered(home, airline);

        // An empty comment is still submitted through the comments screen, and only then does the
        // destination screen open.
        comment(home, "");
        RideScreens.opened(home, DestinationActivity.class);
    }

    /** The flight may land on the first of next month, a later day though its day number is smaller. */
    @Test
    public void theFlightDateTakesALaterMonthWithASmallerDay() {
        HomeActivity home = RideScreens.homeAt(40.6413, -73.7781, "JFK Airport Terminal 4", 0, "Min");
        RideScreens.tap(home, R.id.button_ride_now);
        AirlineInformationActivity airline = RideScreens.opened(home, AirlineInformationActivity.class);
        // Example: on the 20th of a month this gives the 1st of the next month, whose day number 1
        // is below 20 yet is the later date; add also moves the year on in December.
        Calendar later = Calendar.getInstance();
        later.add(Calendar.MONTH, 1);
        later.set(Calendar.DAY_OF_MONTH, 1);

        airline.findViewById(R.id.edit_date_control).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month comes 0-based from Calendar, the same numbering DatePickerDialog uses.
        picker.updateDate(later.get(Calendar.YEAR), later.get(Calendar.MONTH), 1);
        picker.getButton(Dialog.BUTTON_POSITIVE).performClick();
        // Formatting the same Calendar with yyyy-MM-dd gives the text the label must show, so a
        // comparison of day numbers alone would fail this check.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(later.getTime()),
                ((TextView) airline.findViewById(R.id.date_label)).getText().toString());
    }

    @Test
    public void theAccountsFieldsShowTheKeptValuesAndSendThemBack() {
        HomeActivity home = RideScreens.homeAt(40.7597, -73.9737, "Lexington Ave & E 52nd St", 1, "Min");

        RideScreens.tap(home, R.id.button_ride_now);
        AccountUDFActivity form = RideScreens.opened(home, AccountUDFActivity.class);
        // The form's fields are found by the numeric ids it gives them; this one must already hold
        // the kept value 4711 before the rider types anything.
        assertEquals("4711", ((EditText) form.findViewById(501)).getText().toString());
        form.findViewById(R.id.account_button_ok).performClick();
        // OK with the kept values unchanged must be accepted and close the form.
        AppTestSupport.waitUntil("the kept fields accepted", form::isFinishing, 20);
        RideScreens.answered(home, form);
        RideScreens.opened(home, RideNowCommentsActivity.class);
    }

    @Test
    public void theAccountsChoicesShowAsTheyWereSaved() {
        HomeActivity home = RideScreens.homeAt(40.7597, -73.9737, "Lexington Ave & E 52nd St", 1, "Min");
        RideScreens.tap(home, R.id.button_ride_now);
        AccountUDFActivity form = RideScreens.opened(home, AccountUDFActivity.class);
        ((Spinner) form.findViewById(502)).setSelection(2);
        // The billable control is the second child of the parent of the view kept for field 503;
        // only an ACTION_DOWN is dispatched to it.
        View billable = ((ViewGroup) ((View) AccountUDFActivity.fieldViews.get(503)).getParent()).getChildAt(1);
        billable.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        form.findViewById(R.id.account_button_ok).performClick();
        AppTestSupport.waitUntil("the saved fields", form::isFinishing, 20);
        RideScreens.answered(home, form);
        RideNowCommentsActivity left = RideScreens.opened(home, RideNowCommentsActivity.class);
        // A minute later the rider goes back, and the home screen reads the account's config again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        left.findViewById(R.id.btn_list).performClick();
        RideScreens.answered(home, left);
        AppTestSupport.waitUntil("the map without a dialog", () -> !AppTestSupport.progressShowing(), 20);

        RideScreens.tap(home, R.id.button_ride_now);
        form = RideScreens.opened(home, AccountUDFActivity.class);
        // Both the spinner choice and the boolean kept under 503 are read from a freshly opened
        // form, so they must come from the saved values rather than from the first form's views.
        assertEquals("Other, billable false", ((Spinner) form.findViewById(502)).getSelectedItem()
                + ", billable " + AccountUDFActivity.booleanValues.get(503));
    }

    @Test
    public void theAccountsFieldsComeFirstAndARejectedOneKeepsTheForm() {
        HomeActivity home = RideScreens.homeAt(40.7597, -73.9737, "Lexington Ave & E 52nd St", 1, "Min");

        RideScreens.tap(home, R.id.button_ride_now);
        AccountUDFActivity form = RideScreens.opened(home, AccountUDFActivity.class);
        EditText costCenter = (EditText) form.findViewById(501);
        // A value with letters turns the border red as soon as it is typed, before OK is pressed.
        costCenter.setText("12ab");
        assertEquals(R.drawable.ui_border_red, shadowOf(costCenter.getBackground()).getCreatedFromResId());
        costCenter.setText("");
        form.findViewById(R.id.account_button_ok).performClick();
        // An empty value is refused only when OK is pressed; the red border is the sign of that
        // refusal.
        AppTestSupport.waitUntil("the rejected cost center", () -> shadowOf(costCenter.getBackground()).getCreatedFromResId()
                == R.drawable.ui_border_red, 20);
        // The two-second pause then shows the form stays open instead of finishing late.
        AppTestSupport.pass(java.time.Duration.ofSeconds(2));
        assertFalse(form.isFinishing());

        // A valid value brings back the normal border at once, and the next OK is accepted.
        costCenter.setText("4711");
        assertEquals(R.drawable.gt_border, shadowOf(costCenter.getBackground()).getCreatedFromResId());
        form.findViewById(R.id.account_button_ok).performClick();
        AppTestSupport.waitUntil("the accepted fields", form::isFinishing, 20);
        RideScreens.answered(home, form);
        RideScreens.opened(home, RideNowCommentsActivity.class);
    }
}
