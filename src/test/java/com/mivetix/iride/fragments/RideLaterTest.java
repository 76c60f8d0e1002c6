package com.mivetix.iride.fragments;

import static com.mivetix.iride.AppTestSupport.next;
import static com.mivetix.iride.AppTestSupport.signIn;
import static com.mivetix.iride.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.app.core.state.AddressFormatter;
import com.mivetix.allstate.R;
import com.mivetix.iride.PhoneGeocoder;
import com.mivetix.iride.activities.AddressActivity;
import com.mivetix.iride.activities.CreditCardActivity;
import com.mivetix.iride.activities.DestinationActivity;
import com.mivetix.iride.activities.HomeActivity;
import com.mivetix.iride.activities.RideInformationActivity;
import com.mivetix.iride.booking.PaymentType;
import com.mivetix.iride.model.CreditCard;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;

/**
 * Reserving a ride for later from the map screen: the date, time and comments pages, the
 * destination screen, the booking and the upcoming rides; the rules of the time page and the
 * payment guard before it. The steps are shared with DestinationTest.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PhoneGeocoder.class)
public class RideLaterTest {

    @Test
    public void reserveForLaterBooksThePickedTimeAndOpensTheUpcomingRides() {
        HomeActivity home = signInInMidtown();
        ActivityController<DestinationActivity> destination = toDestinationScreen(home, 1, 10, 15);
        chooseDestination(destination, "Times Square");

        book(home, destination);

        String when = listed(1, 10, 15);
        waitUntil("the ride in the upcoming rides", () -> row(home, when) != null, 30);
        assertTrue(row(home, when), row(home, when).contains("425 Park Avenue") && row(home, when).contains("Times Square"));
    }

    @Test
    public void requestTappedTwiceAtOnceBooksOneRide() {
        HomeActivity home = signInInMidtown();
        ActivityController<DestinationActivity> destination = toDestinationScreen(home, 2, 16, 35);
        // This tap and the one in book() both come before any answer; the count below shows only
        // one ride was booked.
        destination.get().findViewById(R.id.button_ride).performClick();

        book(home, destination);

        String when = listed(2, 16, 35);
        waitUntil("the ride in the upcoming rides", () -> row(home, when) != null, 30);
        ListView rides = (ListView) home.findViewById(android.R.id.list);
        int booked = 0;
        // getView with no recycled view builds every row, including any scrolled off screen.
        for (int i = 0; i < rides.getAdapter().getCount(); i++) {
            StringBuilder texts = new StringBuilder();
            texts(rides.getAdapter().getView(i, null, rides), texts);
            booked += texts.indexOf(when) >= 0 ? 1 : 0;
        }
        assertEquals(1, booked);
    }

    @Test
    public void timePageKeepsHalfAnHourLeadAndRefusesATimeInABlackoutDate() {
        Calendar earliest = Calendar.getInstance();
        earliest.add(Calendar.MINUTE, 30);
        // Skipped when now plus 30 minutes falls on the next day; today would then have no allowed
        // time to compare against.
        Assume.assumeTrue("half an hour from now is still today", earliest.get(Calendar.DAY_OF_YEAR) == day(0).get(Calendar.DAY_OF_YEAR));
        HomeActivity home = signInInMidtown();
        RideScreens.tap(home, R.id.button_ride_later);
        RideInformationActivity info = next(home, RideInformationActivity.class);

        pickDate(info, 0);
        TimePicker time = (TimePicker) info.findViewById(R.id.time_picker);
        // Asks for midnight; the page moves it up to the earliest allowed time, checked below in
        // minutes of the day. For example, 14:20 is 860.
        time.setHour(0);
        time.setMinute(0);
        assertTrue("picker shows " + time.getHour() + ":" + time.getMinute(), time.getHour() * 60 + time.getMinute()
                >= earliest.get(Calendar.HOUR_OF_DAY) * 60 + earliest.get(Calendar.MINUTE));
        // The time shown must also be the one kept in AddressFormatter.pickupDate.
        assertEquals("the pickup time kept", time.getHour() + ":" + time.getMinute(), AddressFormatter.pickupDate
                .get(Calendar.HOUR_OF_DAY) + ":" + AddressFormatter.pickupDate.get(Calendar.MINUTE));

        info.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        int christmas = 0;
        // Counts the days to the next Dec 25, which is 0 on that day itself. From Dec 20 it is 5.
        while (day(christmas).get(Calendar.MONTH) != Calendar.DECEMBER || day(christmas).get(Calendar.DAY_OF_MONTH) != 25) {
            christmas++;
        }
        pickDate(info, christmas);
        // Choosing the date only warns; the time is refused when Set Time is tapped.
        waitUntil("the blackout warning", () -> "Potential Blackout".equals(dialogTitle()), 5);
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        time.setHour(10);
        info.findViewById(R.id.buttonSetTime).performClick();
        waitUntil("the blackout message", () -> "Date blackout".equals(dialogTitle()), 5);
        assertEquals("No service on Christmas Day", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // Page 1 is the time page. The refused time does not move on.
        assertEquals("still on the time page", 1, ((ViewPager) info.findViewById(R.id.pager)).getCurrentItem());
    }

    @Test
    public void withoutACardTheGuardOffersTheOtherPaymentTypesOrAsksForACard() {
        HomeActivity home = signInInMidtown();
        CreditCard card = AddressFormatter.getCreditCard();
        // With no card set, the guard must offer another payment type before the ride information
        // opens.
        AddressFormatter.setCreditCard(null);

        RideScreens.tap(home, R.id.button_ride_later);
        waitUntil("the payment type choice", () -> "Select Payment Type".equals(dialogTitle()), 5);
        assertEquals("[Cash]", Arrays.toString(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()));
        assertEquals("no ride information before a payment type", null, shadowOf(home).getNextStartedActivity());
        // Picking Cash lets the next Ride Later tap open the ride information.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        RideScreens.tap(home, R.id.button_ride_later);
        next(home, RideInformationActivity.class);

        // An account that takes cards only: the cards are looked up again, and asked a second time
        // before they came, the guard offers to add a card.
        AddressFormatter.setPaymentType(null, "test");
        PaymentType[] types = AddressFormatter.getPaymentTypes();
        AddressFormatter.setPaymentTypes(new PaymentType[] {PaymentType.CREDIT_CARD});
        try {
            // Both calls refuse. The dialog appears only after the second, made while the card
            // lookup is still out.
            assertFalse(NewRideFragment.checkPaymentMethod(home));
            assertFalse(NewRideFragment.checkPaymentMethod(home));
            waitUntil("the no card dialog", () -> "No Credit Card".equals(dialogTitle()), 5);
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            waitUntil("the card screen", () -> shadowOf(home).peekNextStartedActivity() != null, 5);
            assertEquals(CreditCardActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
            // The lookup brings back the account's card, matched by its id.
            waitUntil("the card looked up again", () -> AddressFormatter.getCreditCard() != null, 20);
            assertEquals(card.getCardId(), AddressFormatter.getCreditCard().getCardId());
        } finally {
            // Restores the payment types, the type and the card, in that order, for the other
            // tests.
            AddressFormatter.setPaymentTypes(types);
            AddressFormatter.setPaymentType(null, "test");
            AddressFormatter.setCreditCard(card);
        }
    }

    // ---------------------------------------------------------------- steps shared with DestinationTest

    /**
     * Gives the phone a GPS fix at Park Avenue & 53rd Street, among the stand-in's cars, and a
     * geocoder that knows the places the tests use; signs in and waits for the map's pickup.
     */
    public static HomeActivity signInInMidtown() {
        Context app = RuntimeEnvironment.getApplication();
        ShadowLocationManager locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(40.7597);
        fix.setLongitude(-73.9737);
        fix.setAccuracy(5);
        fix.setTime(System.currentTimeMillis());
        // Both the enabled provider and the last known fix are set before sign-in, so the map can
        // place the pickup.
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        // The first place has the same coordinates as the GPS fix, so the map's pickup reads 425
        // Park Avenue.
        PhoneGeocoder.place(40.7597, -73.9737, "425 Park Avenue", "New York, NY 10022");
        PhoneGeocoder.place(40.7580, -73.9855, "Times Square", "New York, NY 10036");
        PhoneGeocoder.place(40.7527, -73.9772, "Grand Central Terminal", "New York, NY 10017");
        PhoneGeocoder.place(40.7681, -73.9819, "Columbus Circle", "New York, NY 10019");
        PhoneGeocoder.place(51.5072, -0.1276, "Trafalgar Square", "London WC2N 5DN");
        HomeActivity home = signIn();
        // text() gives "" until the button exists, so the wait cannot fail on a null view.
        waitUntil("the pickup on the map", () -> text(home, R.id.button_address).startsWith("425 Park Avenue"), 30);
        return home;
    }

    /**
     * Ride Later: the given day of the calendar (0 is today), the time, a comment, Done; the
     * airport check ends the page and the map screen opens the destination screen.
     */
    public static ActivityController<DestinationActivity> toDestinationScreen(HomeActivity home, int day, int hour, int minute) {
        RideScreens.tap(home, R.id.button_ride_later);
        RideInformationActivity info = next(home, RideInformationActivity.class);
        pickDate(info, day);
        TimePicker time = (TimePicker) info.findViewById(R.id.time_picker);
        time.setHour(hour);
        time.setMinute(minute);
        info.findViewById(R.id.buttonSetTime).performClick();
        ((EditText) info.findViewById(R.id.textInstructions)).setText("Blue door");
        info.findViewById(R.id.buttonDone).performClick();
        // The page finishes after the airport check. Its result is handed to home, which then
        // starts the destination screen.
        waitUntil("the airport check", info::isFinishing, 30);
        backTo(home, info);
        Intent[] started = new Intent[1];
        waitUntil("the destination screen", () -> (started[0] = shadowOf(home).getNextStartedActivity()) != null, 5);
        // Built from the intent home started, so the screen gets that intent's extras.
        return Robolectric.buildActivity(DestinationActivity.class, started[0]).setup();
    }

    /** Taps the destination bar, then the first answer of the address screen's search. */
    public static void chooseDestination(ActivityController<DestinationActivity> destination, String search) {
        destination.get().findViewById(R.id.layout_address_wrapper).performClick();
        AddressActivity address = away(destination, AddressActivity.class);
        pickAddress(address, search);
        back(destination, address);
        waitUntil("the estimated arrival", () -> text(destination.get(), R.id.textEstimate).startsWith("Estimated arrival"), 20);
    }

    /** Types the search on the address screen and taps the first answer. */
    public static void pickAddress(AddressActivity address, String search) {
        AutoCompleteTextView field = (AutoCompleteTextView) address.findViewById(R.id.search_text);
        field.setText(search);
        waitUntil("the search answers", () -> field.getAdapter() != null && field.getAdapter().getCount() > 0, 10);
        // The row view's own click handler makes the choice, not the list's item click.
        field.getAdapter().getView(0, null, (ViewGroup) field.getParent()).performClick();
    }

    /** Request Ride: the booking is made and the screen goes back to the map screen's fragment. */
    public static void book(HomeActivity home, ActivityController<DestinationActivity> destination) {
        destination.get().findViewById(R.id.button_ride).performClick();
        waitUntil("the booking", () -> destination.get().isFinishing(), 30);
        // The destination screen must finish with result code 10 before home is given that result.
        assertEquals("scheduled ride result", 10, shadowOf(destination.get()).getResultCode());
        backTo(home, destination.get());
    }

    /** Opens the activity the screen started, the screen going to the background. */
    public static <T extends Activity> T away(ActivityController<?> screen, Class<T> started) {
        T opened = next(screen.get(), started);
        // Paused and stopped like a screen going to the background, so back() can restart and
        // resume it.
        screen.pause().stop();
        return opened;
    }

    /** The user is back on the screen when the one above has finished: its result if any, then resume. */
    public static void back(ActivityController<?> screen, Activity finished) {
        assertTrue(finished.getClass().getSimpleName() + " finished", finished.isFinishing());
        // The result is handed back only when the code is not canceled or there is data; the
        // screen is resumed either way.
        if (shadowOf(finished).getResultCode() != Activity.RESULT_CANCELED || shadowOf(finished).getResultIntent() != null) {
            backTo(screen.get(), finished);
        }
        screen.restart().resume();
    }

    /** Hands the result of a finished screen to the screen that started it. */
    static void backTo(Activity screen, Activity finished) {
        // The intent names the finished screen's class, which ties the result to the request that
        // started it.
        shadowOf(screen).receiveResult(new Intent(screen, finished.getClass()), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
    }

    /** Taps the day of the date page, a number of days from today. */
    static void pickDate(RideInformationActivity info, int day) {
        ListView days = (ListView) info.findViewById(R.id.calendar_view);
        // Both the position and the id are the day offset, since the list starts with today.
        days.performItemClick(days.getAdapter().getView(day, null, days), day, day);
        waitUntil("the time page", () -> ((ViewPager) info.findViewById(R.id.pager)).getCurrentItem() == 1, 5);
    }

    /** The pickup time as the ride lists show it: the day (0 is today) and the time. */
    public static String listed(int days, int hour, int minute) {
        Calendar time = day(days);
        time.set(Calendar.HOUR_OF_DAY, hour);
        time.set(Calendar.MINUTE, minute);
        // Locale.US keeps month names and AM/PM fixed. For example, day 2 at 16:35 gives "Jan 2,
        // 2031 04:35 PM" when that day is Jan 2, 2031.
        return new SimpleDateFormat("MMM d, yyyy hh:mm a", Locale.US).format(time.getTime());
    }

    /** Today, or a number of days from today. */
    public static Calendar day(int days) {
        Calendar day = Calendar.getInstance();
        // Adding days rolls over the month and the year.
        day.add(Calendar.DAY_OF_MONTH, days);
        return day;
    }

    /** The text of the view, or "" while the screen has no such view. */
    public static String text(Activity screen, int id) {
        TextView view = (TextView) screen.findViewById(id);
        return view == null ? "" : String.valueOf(view.getText());
    }

    /** The title of the dialog on screen, or null. */
    public static String dialogTitle() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Null when there is no dialog or the latest one has been dismissed.
        return dialog != null && dialog.isShowing() ? String.valueOf(shadowOf(dialog).getTitle()) : null;
    }

    /** The first row of a list on the screen that shows the text: all its texts, or null. */
    public static String row(Activity screen, String shown) {
        Row row = findRow(screen.getWindow().getDecorView(), shown);
        return row == null ? null : row.texts;
    }

    /** Taps the first row of a list on the screen that shows the text. */
    public static void tapRow(Activity screen, String shown) {
        Row row = findRow(screen.getWindow().getDecorView(), shown);
        row.list.performItemClick(row.view, row.position, row.list.getAdapter().getItemId(row.position));
    }

    private record Row(AdapterView<?> list, int position, View view, String texts) {
    }

    private static Row findRow(View view, String shown) {
        // Only lists on screen are searched, so a hidden list cannot match. The first match in
        // depth-first order wins.
        if (view instanceof AdapterView && view.isShown() && ((AdapterView<?>) view).getAdapter() != null) {
            AdapterView<?> list = (AdapterView<?>) view;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                View item = list.getAdapter().getView(i, null, list);
                StringBuilder texts = new StringBuilder();
                texts(item, texts);
                if (texts.indexOf(shown) >= 0) {
                    return new Row(list, i, item, texts.toString());
                }
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Row row = findRow(((ViewGroup) view).getChildAt(i), shown);
                if (row != null) {
                    return row;
                }
            }
        }
        return null;
    }

    private static void texts(View view, StringBuilder texts) {
        if (view instanceof TextView) {
            // A newline after each text keeps neighbouring texts from joining into a false match.
            texts.append(((TextView) view).getText()).append('\n');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
