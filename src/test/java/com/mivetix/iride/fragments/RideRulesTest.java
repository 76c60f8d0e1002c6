/*
 * Checks the ride-booking rules: the blackout lookup, the lock-out after a ride request, and the
 * pay-in-car prompt for one service. Each booking test reaches the destination screen through
 * destinationFor, which signs in where the pin reads "No cars", so every request ends in the "No
 * Nearby Cars" dialog. The tests share static state: VehicleFilter's current service and vehicle,
 * AddressFormatter's blackout list, DestinationActivity.requestLockout, and the places
 * PhoneGeocoder knows. Only the geocoder's places are cleared after each test.
 */
package com.mivetix.iride.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.app.core.state.AddressFormatter;
import com.mivetix.allstate.R;
import com.mivetix.iride.AppTestSupport;
import com.mivetix.iride.PhoneGeocoder;
import com.mivetix.iride.activities.DestinationActivity;
import com.mivetix.iride.booking.VehicleFilter;
import com.mivetix.iride.model.BlackoutRide;
import com.mivetix.iride.model.NamedItems;

import java.time.Duration;
import java.util.Collections;
import java.util.GregorianCalendar;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** The rules booking a ride now rests on. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PhoneGeocoder.class)
public class RideRulesTest {

    /** The places this test's phone knew stay out of the next test's phone. */
    @After
    public void forgetPlaces() {
        PhoneGeocoder.reset();
    }

    /**
     * The destination screen of a ride now in the service, for a rider signed in where the cars have
     * just gone, so that no ride is booked.
     */
    private static DestinationActivity destinationFor(int serviceId) {
        // Waiting for the pin label means the home map has loaded before the service filter below
        // is changed; account 0 is the signed-in account.
        RideScreens.homeAt(40.98, -73.70, "Boston Post Rd, Rye", 0, "No cars");
        // Picks the service whose id matches and its first vehicle type; if no id matches, the
        // filter stays as sign-in left it, and with duplicate ids the last match wins.
        for (NamedItems service : VehicleFilter.getServiceTypes()) {
            if (service.id == serviceId) {
                VehicleFilter.setCurrentServiceType(service);
                // Needs the chosen service to list at least one vehicle type, or items[0] throws.
                VehicleFilter.setCurrentVehicleType(service.items[0]);
            }
        }
        // As the airport check opens it for a ride now: no pickup time, the car shown on the map.
        Intent ride = new Intent().putExtra("timeInMarker", 1).putExtra("selectedCar", "SEDAN");
        // setup() runs create, start and resume, so the screen's views exist for the findViewById
        // calls in the tests.
        return Robolectric.buildActivity(DestinationActivity.class, ride).setup().get();
    }

    @Test
    public void aBlackoutCoversItsDayAndTellsTheRider() throws Exception {
        // Epoch seconds, as the blackout JSON uses them; the calendar is built in the default time
        // zone from a zero-based month.
        long christmas = new GregorianCalendar(2026, 11, 25).getTimeInMillis() / 1000;
        // End is Start plus 86399, so the window stops one second before the next midnight.
        BlackoutRide blackout = new BlackoutRide(new JSONObject().put("Start", christmas).put("End", christmas + 86399)
                .put("Message", "No service on Christmas Day").put("ConsumerApp", "1"));
        // Replaces the blackout list with this one entry, so no other blackout can match.
        AddressFormatter.setBlackoutRides(Collections.singletonList(blackout));

        // One minute before Start lies outside the window.
        assertNull(NewRideFragment.findBlackoutDate(RuntimeEnvironment.getApplication(), new GregorianCalendar(2026, 11, 24, 23, 59)));
        // The next midnight is Start + 86400, one second past End, so it lies outside too.
        assertNull(NewRideFragment.findBlackoutDate(RuntimeEnvironment.getApplication(), new GregorianCalendar(2026, 11, 26, 0, 0)));
        // An evening time inside the window returns the very blackout object that was registered.
        assertEquals(blackout, NewRideFragment.findBlackoutDate(RuntimeEnvironment.getApplication(), new GregorianCalendar(2026, 11, 25, 18, 0)));
        // The lookup also shows the blackout's message in a dialog, which may appear after the
        // call returns, so the test polls for it.
        AppTestSupport.waitUntil("the blackout's message", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "No service on Christmas Day".contentEquals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()), 5);
    }

    @Test
    public void aRequestLocksFurtherRequestsOutForFiveSeconds() {
        DestinationActivity destination = destinationFor(2);

        // The second tap comes at once; the single "Detecting nearby cars..." progress asserted
        // below shows that it was dropped.
        destination.findViewById(R.id.button_ride).performClick();
        destination.findViewById(R.id.button_ride).performClick();
        AppTestSupport.waitUntil("no cars found", () -> AppTestSupport.progressShown("Detecting nearby cars...") == 1
                && "No Nearby Cars".contentEquals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()), 4);
        // The lock is still on after the request has already ended in "No Nearby Cars".
        assertTrue(DestinationActivity.requestLockout);
        // Three seconds on, there is still only one progress dialog, so the lock still holds.
        AppTestSupport.pass(Duration.ofSeconds(3));
        assertEquals(1, AppTestSupport.progressShown("Detecting nearby cars..."));
        // The lock must lift within three more checks' worth of waiting, in line with a lock of
        // about five seconds.
        AppTestSupport.waitUntil("the lock-out's end", () -> !DestinationActivity.requestLockout, 3);
    }

    @Test
    public void aTaxiIsPaidInTheCar() {
        // Service id 1 is the one whose request first asks the rider to pay in the car.
        DestinationActivity destination = destinationFor(1);

        destination.findViewById(R.id.button_ride).performClick();
        AlertDialog payInCar = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Please Make Payment In Car", shadowOf(payInCar).getTitle().toString());
        // The negative button cancels, and a second later no search has started (count 0).
        payInCar.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppTestSupport.pass(Duration.ofSeconds(1));
        assertEquals(0, AppTestSupport.progressShown("Detecting nearby cars..."));

        destination.findViewById(R.id.button_ride).performClick();
        // The positive button goes on to the request, which finds no cars as in the lock-out test.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.waitUntil("the request", () -> AppTestSupport.progressShown("Detecting nearby cars...") == 1
                && "No Nearby Cars".contentEquals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()), 5);
    }
}
