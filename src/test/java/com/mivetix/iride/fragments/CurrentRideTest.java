package com.mivetix.iride.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.app.core.state.AddressFormatter;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.mivetix.allstate.R;
import com.mivetix.iride.AppTestSupport;
import com.mivetix.iride.PhoneGeocoder;
import com.mivetix.iride.activities.AddressActivity;
import com.mivetix.iride.activities.DestinationActivity;
import com.mivetix.iride.activities.HomeActivity;
import com.mivetix.iride.activities.RideActivity;
import com.mivetix.iride.activities.RideNowCommentsActivity;
import com.mivetix.iride.api.ResponseListener;
import com.mivetix.iride.api.TransportationJsonClient;
import com.mivetix.iride.helper.AppGlobals;
import com.mivetix.iride.helper.UserPreferences;
import com.mivetix.iride.model.Codes;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.util.ReflectionHelpers;

/**
 * The current ride, booked now from the destination screen and followed on the current-ride
 * screen as the stand-in dispatcher moves it along (J18-J21).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PhoneGeocoder.class)
public class CurrentRideTest {

    /**
     * The arrival line of a car en route, e.g. "Arriving in 4 minutes".
     */
    private static final String ETA = "(Arriving in|Your car is) .*minute.*";

    private HomeActivity home;

    @Before
    public void signInNearMidtown() {
        // waitFor moves the looper by the gap between the real clock and the phone's; starting
        // them equal keeps that gap to the time that actually passes.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        home = RideLaterTest.signInInMidtown();
        waitFor("the new-ride map", () -> content() instanceof NewRideFragment, 30);
    }

    @After
    public void endTheApp() {
        AppTestSupport.endTheRide();
    }

    @Test
    public void theCurrentRideFollowsTheDispatcherUntilTheRiderSkipsTheRating() {
        bookRideNow();

        waitFor("the car en route", () -> text(R.id.textArrival).matches(ETA), 30);
        LatLng car = carOnMap();
        // A moved car marker shows that positions from the socket reach the map.
        waitFor("the car to move on the map", () -> !car.equals(carOnMap()), 10);

        waitFor("the car on location", () -> shown(R.id.current_ride_on_location_panel_RL), 20);
        assertTrue(text(R.id.textDriverName), text(R.id.textDriverName).matches("\\w+ \\w+"));
        // Numbers, names and the plate vary from ride to ride, so only the line's shape is
        // checked.
        assertTrue(text(R.id.textMessage), text(R.id.textMessage)
                .matches("Demo Car Service Car Number \\d+, a \\w+ \\d{4} \\w+ \\w+ License Plate \\w+ "));

        waitFor("the rider picked up", () -> shown(R.id.current_ride_map_enroute_onloc_madepickup_TOP_RL)
                && !shown(R.id.current_ride_on_location_panel_RL), 20);
        // Once the rider is picked up, the ride can no longer be cancelled.
        assertFalse(shown(R.id.currentRideCarAssignCancelRideBUT));

        waitFor("the rating panel", () -> shown(R.id.rating_bar), 30);
        click(R.id.buttonSkip);
        waitFor("the new-ride map", () -> content() instanceof NewRideFragment, 10);
    }

    @Test
    public void aDestinationPickedDuringTheRideIsSentTheBarHidesAndTheCarHeadsThere() {
        bookRideNow();
        waitFor("the destination bar", () -> shown(R.id.layout_address_wrapper), 30);
        assertEquals("Tap here to set destination!", text(R.id.button_address));
        // The confirmation number is read now, while the ride is current, to find it later among
        // the past rides.
        String ride = AddressFormatter.getConfirmationNumber();

        // Picking a destination is what hides the bar.
        pickDestination("Times Square");

        waitFor("the bar to hide", () -> !shown(R.id.layout_address_wrapper), 10);
        assertFalse(shown(R.id.rating_bar));

        // With the rider in, the stand-in drives the car straight from the pickup to the drop-off.
        waitFor("the drop-off pin", () -> screen().currentStatus == RideStatus.MADE_PICKUP
                && pinAt(AddressFormatter.toLatLng(AppGlobals.getCurrentRide().getDropoffAddress())) != null, 30);
        LatLng car = carOnMap();
        waitFor("the car to drive on", () -> !car.equals(carOnMap()), 10);
        LatLng dropoff = AddressFormatter.toLatLng(AppGlobals.getCurrentRide().getDropoffAddress());
        // The marker's rotation is read from its field.
        float heading = ReflectionHelpers.getField(carMarker(), "rotation");
        // Initial bearing from the car to the drop-off: atan2(sin Δlon·cos lat2, cos lat1·sin lat2
        // − sin lat1·cos lat2·cos Δlon), in degrees from -180 to 180; e.g. due east along the
        // equator gives 90.
        double toDropoff = Math.toDegrees(Math.atan2(
                Math.sin(Math.toRadians(dropoff.longitude - car.longitude)) * Math.cos(Math.toRadians(dropoff.latitude)),
                Math.cos(Math.toRadians(car.latitude)) * Math.sin(Math.toRadians(dropoff.latitude))
                        - Math.sin(Math.toRadians(car.latitude)) * Math.cos(Math.toRadians(dropoff.latitude))
                        * Math.cos(Math.toRadians(dropoff.longitude - car.longitude))));
        // Allows 5 degrees either way.
        assertEquals(toDropoff, heading, 5);

        waitFor("the drop-off", () -> shown(R.id.rating_bar), 30);
        click(R.id.buttonSkip);
        openFromMenu(R.id.menu_link_past_rides);
        // The row lookup gives -1 until the past-rides list holds the ride.
        waitFor("the ride among the past rides", () -> row(ride) > 0, 20);
        assertEquals("Times Square, New York, NY 10036", rowText(ride, R.id.textDestinationAddress));
    }

    @Test
    public void aDestinationPickedRightAfterComingBackToTheRideIsSent() {
        bookRideNow();
        waitFor("the destination bar", () -> shown(R.id.layout_address_wrapper), 30);
        openFromMenu(R.id.menu_link_about);

        // The rider comes back to the ride and taps the bar at once, before a car position comes in.
        home.findViewById(R.id.btn_list).performClick();
        home.findViewById(R.id.menu_link_current_ride).performClick();
        home.getSupportFragmentManager().executePendingTransactions();
        assertTrue(shown(R.id.layout_address_wrapper));
        pickDestination("Times Square");
        waitFor("the bar to hide", () -> !shown(R.id.layout_address_wrapper), 10);
        assertFalse(shown(R.id.rating_bar));

        waitFor("the drop-off", () -> shown(R.id.rating_bar), 30);
        click(R.id.buttonSkip);
    }

    @Test
    public void ridesAreCancelledFromTheUpcomingListAndFromTheCurrentRide() {
        String later = bookRideLater();
        openFromMenu(R.id.menu_link_upcoming_rides);
        waitFor("the upcoming ride listed", () -> row(later) > 0, 20);
        UpcomingRidesFragment upcoming = (UpcomingRidesFragment) content();
        // The row index counts the header as row 0, as performItemClick's position does.
        upcoming.listView.getRefreshableView().performItemClick(null, row(later), 0);
        RideActivity details = AppTestSupport.next(home, RideActivity.class);
        // The count is taken before the cancel, so the wait below passes only on a load that came
        // after it.
        long loads = listLoads();
        away(() -> {
            details.findViewById(R.id.buttonCancel).performClick();
            answer(DialogInterface.BUTTON_POSITIVE);
            waitFor("the cancel message", () -> alertShowing() && "Your ride has been cancelled."
                    .equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())), 20);
            answer(DialogInterface.BUTTON_POSITIVE);
            waitFor("the details to close", details::isFinishing, 10);
        });
        waitFor("the list reloaded", () -> listLoads() > loads, 20);
        assertEquals(-1, row(later));

        openFromMenu(R.id.menu_link_ride_now);
        waitFor("the new-ride map", () -> content() instanceof NewRideFragment, 20);
        bookRideNow();
        // The rider cancels while the car is en route (for 6-7 s), over 3 s after the app had that
        // status: the stand-in then pushes the cancel at once, before the app closes its socket on
        // the cancel's answer. The status counts even where the 2.5 s guard left it undrawn.
        waitFor("the car en route", () -> screen().currentStatus == RideStatus.EN_ROUTE, 30);
        long enRoute = System.currentTimeMillis();
        // 3.5 s makes sure the app has held the en-route status for over 3 s.
        waitFor("the car en route for a while", () -> System.currentTimeMillis() > enRoute + 3500, 10);
        // Which cancel button shows depends on which panel was last drawn, which the 2.5 s guard
        // may have held back.
        int cancel = shown(R.id.currentRideCarAssignCancelRideBUT) ? R.id.currentRideCarAssignCancelRideBUT
                : R.id.current_ride_new_carassign_cancel_BUT;
        assertTrue(shown(cancel));
        click(cancel);
        assertEquals("Are you sure you want to cancel this ride?", answer(DialogInterface.BUTTON_POSITIVE));
        waitFor("the cancelled panel", () -> shown(R.id.current_ride_cancelled_TOP_RL), 20);

        // Once the ride is cancelled, Ride Now on the map books a new one.
        openFromMenu(R.id.menu_link_ride_now);
        waitFor("the map's cars", () -> content() instanceof NewRideFragment
                && RideScreens.text(home, R.id.timeForNearestCar).getText().toString().endsWith("Min"), 20);
        RideScreens.tap(home, R.id.button_ride_now);
        RideScreens.opened(home, RideNowCommentsActivity.class);
    }

    @Test
    public void aRatingNeedsStarsThenThanksAndGoesBackToTheMap() {
        bookRideNow();
        waitFor("the rating panel", () -> shown(R.id.rating_bar), 60);

        click(R.id.buttonSubmit);
        // Submitting with no stars only brings up the prompt; the rating panel stays.
        assertEquals("Please select a rating.", answer(DialogInterface.BUTTON_POSITIVE));

        ((RatingBar) screen().getView().findViewById(R.id.rating_bar)).setRating(4);
        ((EditText) screen().getView().findViewById(R.id.text_comments)).setText("Great driver");
        click(R.id.buttonSubmit);
        // The config was read at sign-in, less than a minute ago. A socket reconnect's "please
        // wait" may come and go over the thanks.
        waitFor("the thanks", () -> showing("Thanks for the feedback!") && content() instanceof NewRideFragment, 20);
        // The socket's "please wait" may still be open after the thanks, so the test waits for it
        // to close.
        waitFor("no progress left", () -> !AppTestSupport.progressShowing(), 5);
    }

    // ---------------------------------------------------------------- steps

    /**
     * Books a ride now on the destination screen (Request) and hands its result to the new-ride
     * map, which opens the current-ride screen. The map's Ride Now button first sets the ride
     * mode; the screens between it and the destination screen are another job's (J10).
     */
    private void bookRideNow() {
        NewRideFragment newRide = (NewRideFragment) content();
        // Ride Now on the map sets this mode before opening the screens that lead here.
        AddressFormatter.rideMode = Codes.RIDE_NOW;
        Intent intent = new Intent(home, DestinationActivity.class);
        intent.putExtra("AppResources.EXTRA_CALENDAR", Calendar.getInstance());
        intent.putExtra("AppResources.EXTRA_COMMENTS", "");
        DestinationActivity destination = Robolectric.buildActivity(DestinationActivity.class, intent).setup().get();
        destination.findViewById(R.id.button_ride).performClick();
        waitFor("the destination screen to close", destination::isFinishing, 30);
        // Hands the destination screen's result to the new-ride map as the system would on its
        // return.
        newRide.onActivityResult(150, shadowOf(destination).getResultCode(), shadowOf(destination).getResultIntent());
        waitFor("the current-ride screen", () -> content() instanceof CurrentRideStatusFragment, 10);
    }

    /** Sets the ride's destination from the current-ride screen's bar, as the address screen finds it. */
    private void pickDestination(String place) {
        click(R.id.layout_address_wrapper);
        // The address screen is built from the intent the bar started.
        Intent picker = AppTestSupport.startedFrom(home);
        away(() -> {
            AddressActivity addresses = Robolectric.buildActivity(AddressActivity.class, picker).setup().get();
            AutoCompleteTextView search = (AutoCompleteTextView) addresses.findViewById(R.id.search_text);
            search.setText(place);
            waitFor("the search results", () -> search.getAdapter() != null && search.getAdapter().getCount() > 0, 20);
            // Picking the first result closes the address screen with the place.
            search.getAdapter().getView(0, null, (ViewGroup) search.getParent()).performClick();
            assertTrue(addresses.isFinishing());
        });
    }

    /** Books a ride three days ahead with the app's reservation call; returns its confirmation number. */
    private String bookRideLater() {
        Calendar pickup = Calendar.getInstance();
        pickup.add(Calendar.DAY_OF_MONTH, 3);
        String[] confirmation = new String[1];
        TransportationJsonClient.createReservation(home, AddressFormatter.getPickupAddress(), null,
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(pickup.getTime()), "", "1", "0",
                new UserPreferences(home).getUserId(), null, "", new ResponseListener() {
                    @Override
                    public void onSuccess(JSONObject json) {
                        // optString gives "" when the field is missing, so any success ends the
                        // wait; a failure never sets it, and the wait times out.
                        confirmation[0] = json.optString("ConfirmationNumber");
                    }
                });
        waitFor("the reservation", () -> confirmation[0] != null, 20);
        return confirmation[0];
    }

    /** Opens a screen from the menu once no "please wait" holds the screen, as a user can only then. */
    private void openFromMenu(int item) {
        // A menu item is opened only once no "please wait" is showing.
        waitFor("nothing loading", () -> !AppTestSupport.progressShowing(), 20);
        AppTestSupport.openFromMenu(home, item);
    }

    /** Another screen covers the home screen while the step runs: the system pauses and stops it. */
    private void away(Runnable step) {
        // Pause then stop going away, restart, start and resume coming back: the order the system
        // uses.
        Instrumentation system = ShadowInstrumentation.getInstrumentation();
        system.callActivityOnPause(home);
        system.callActivityOnStop(home);
        step.run();
        system.callActivityOnRestart(home);
        system.callActivityOnStart(home);
        system.callActivityOnResume(home);
    }

    /** Presses the given button of the dialog on top and returns the dialog's message. */
    private static String answer(int button) {
        waitFor("a dialog", CurrentRideTest::alertShowing, 10);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The message is read before the click, because the click closes the dialog.
        String message = String.valueOf(shadowOf(dialog).getMessage());
        dialog.getButton(button).performClick();
        return message;
    }

    /** Position of the ride-list row showing the confirmation number (the header is row 0), or -1. */
    private int row(String confirmation) {
        // Null when another screen is showing, so the loop is skipped and -1 is returned.
        ListAdapter rows = content() instanceof HistoryFragment ? ((HistoryFragment) content()).adapter : null;
        for (int i = 0; rows != null && i < rows.getCount(); i++) {
            if (rowText(rows, i, R.id.textConfirmation).equals(confirmation)) {
                // Adapter index 0 is list row 1, since the header takes row 0.
                return i + 1;
            }
        }
        return -1;
    }

    private String rowText(String confirmation, int id) {
        // Turns the list row back into the adapter index.
        return rowText(((HistoryFragment) content()).adapter, row(confirmation) - 1, id);
    }

    private static String rowText(ListAdapter rows, int index, int id) {
        return ((TextView) rows.getView(index, null, null).findViewById(id)).getText().toString();
    }

    /** How many loads of a ride list have finished: each shows a wait dialog until its page is in. */
    private static long listLoads() {
        // The shown dialogs are kept from the start of the test, so each finished load adds one
        // closed wait dialog.
        return ShadowDialog.getShownDialogs().stream()
                .filter(dialog -> dialog instanceof HistoryWaitDialog && !dialog.isShowing()).count();
    }

    /** Where the car marker stands on the ride map. */
    private LatLng carOnMap() {
        // Null while the map has no car marker, so waits compare positions with equals and not on
        // fields.
        return carMarker() == null ? null : carMarker().getPosition();
    }

    private Marker carMarker() {
        for (Marker marker : markersOnMap()) {
            // The car marker is the one whose snippet carries "car_num"; pins have no snippet.
            if (marker.getSnippet() != null && marker.getSnippet().contains("car_num")) {
                return marker;
            }
        }
        return null;
    }

    /** The ride map's pin (a marker with no car details) standing at the point, or null. */
    private Marker pinAt(LatLng point) {
        for (Marker marker : markersOnMap()) {
            if (marker.getSnippet() == null && marker.getPosition().equals(point)) {
                return marker;
            }
        }
        return null;
    }

    private List<Marker> markersOnMap() {
        Fragment map = screen().getFragmentManager().findFragmentById(R.id.map_placeholder);
        // A copy, so markers added while the test reads it do not change the list it walks.
        return new ArrayList<>(ReflectionHelpers.<List<Marker>>getField(((SupportMapFragment) map).getMap(), "markers"));
    }

    // ---------------------------------------------------------------- what the screen shows

    private Fragment content() {
        return home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private CurrentRideStatusFragment screen() {
        return (CurrentRideStatusFragment) content();
    }

    private boolean shown(int id) {
        return screen().getView().findViewById(id).isShown();
    }

    private String text(int id) {
        return ((TextView) screen().getView().findViewById(id)).getText().toString();
    }

    private void click(int id) {
        screen().getView().findViewById(id).performClick();
    }

    private static boolean alertShowing() {
        return ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing();
    }

    /** Whether a dialog with the message is on screen, also under a "please wait" shown after it. */
    private static boolean showing(String message) {
        // Looks through every dialog shown, not only the latest, since a "please wait" may cover
        // the message.
        return ShadowDialog.getShownDialogs().stream().anyMatch(dialog -> dialog instanceof AlertDialog && dialog.isShowing()
                && message.equals(String.valueOf(shadowOf((AlertDialog) dialog).getMessage())));
    }

    /**
     * Runs the app until the condition holds, as AppTestSupport.waitUntil does, but with the
     * phone's clock (set to the real time before sign-in) kept at the real time, as the stand-in
     * dispatcher's is: each turn moves the looper on by exactly the time that has passed.
     */
    static void waitFor(String what, BooleanSupplier condition, int seconds) {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (true) {
            // How far the phone's clock is behind the real one; e.g. 150 ms passed since the last
            // turn moves the looper by 150 ms.
            long behind = System.currentTimeMillis() - ShadowSystem.currentTimeMillis();
            // Never below 0, so the looper is not asked to move back when the phone's clock is
            // ahead.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(behind, 0)));
            // The time is read after idling, so a turn that ran past the end still checks the
            // condition once before failing.
            long now = System.currentTimeMillis();
            if (condition.getAsBoolean()) {
                return;
            }
            if (now > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                // A short sleep lets background threads get work done between turns.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
