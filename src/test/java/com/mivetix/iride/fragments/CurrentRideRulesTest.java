/*
 * Checks the rules of the current-ride screen against the running app. These are
 * RideSocketClient's mapping of status and command names to codes, the guard that leaves a status
 * arriving soon after a redraw undrawn, the reconnect after an abnormal socket close, a car
 * position with no ride, and the status-checker thread ending when the screen is left. Most tests
 * sign in through AppTestSupport and post events on a MainThreadEventBus over MainBus, as the
 * socket's parser does. They then read views from the fragment in the content frame. Every test
 * ends with AppTestSupport.endTheRide.
 */
package com.mivetix.iride.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.mivetix.allstate.R;
import com.mivetix.iride.AppTestSupport;
import com.mivetix.iride.activities.HomeActivity;
import com.mivetix.iride.api.RideSocketClient;
import com.mivetix.iride.api.TransportationJsonClient;
import com.mivetix.iride.bus.MainBus;
import com.mivetix.iride.bus.MainThreadEventBus;
import com.mivetix.iride.bus.model.LocationUpdate;
import com.mivetix.iride.bus.model.RideStatusUpdate;
import com.mivetix.iride.model.Reservation;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The rules the current-ride screen rests on: status names to screen codes, the 2.5 s redraw
 * guard, and reconnecting the ride socket after an abnormal close.
 */
@RunWith(RobolectricTestRunner.class)
public class CurrentRideRulesTest {

    @After
    public void endTheApp() {
        AppTestSupport.endTheRide();
    }

    @Test
    public void statusAndCommandNamesMapToTheScreensCodes() throws JSONException {
        // The maps are initialised here, before any getStatusCode or getCommandCode call below.
        RideSocketClient.initCodeMaps();
        String[] names = {"New", "Offered", "CarAssign", "Car Assign", "EnRoute", "InRoute", "OnLocation", "Loaded",
                "MadePickup", "DroppedOff", "Completed", "Closed", "Cancelled", "Canceled", "Reserved"};
        // Codes pair with names by index: both car-assign spellings give 1, EnRoute and InRoute
        // give 2, Loaded and MadePickup give 4, and DroppedOff, Completed and Closed give 5.
        // Cancelled gives 6, while the spelling Canceled, like Reserved, is unknown and gives -1.
        int[] codes = {0, 0, 1, 1, 2, 2, 3, 4, 4, 5, 5, 5, 6, -1, -1};
        for (int i = 0; i < names.length; i++) {
            // Each name goes into a full ride built by ride(), so the code is taken from the
            // Reservation's status; the name is the assertion message, so a failure shows which
            // entry broke.
            assertEquals(names[i], codes[i], RideSocketClient.getStatusCode(new Reservation(ride(names[i]))));
        }
        // The subscribe command and the lowercase status-update command both give 0, position
        // gives 1, and a name outside the map, such as heartbeat, gives -1.
        assertEquals(0, RideSocketClient.getCommandCode("ConsumerSubscribeJob"));
        assertEquals(0, RideSocketClient.getCommandCode("dispatchupdatestatus"));
        assertEquals(1, RideSocketClient.getCommandCode("position"));
        assertEquals(-1, RideSocketClient.getCommandCode("heartbeat"));
    }

    @Test
    public void aStatusWithin2500msOfTheLastRedrawIsRecordedButNotDrawn() throws Exception {
        HomeActivity home = AppTestSupport.signIn();
        TransportationJsonClient.connectWebSocketAsync(home, null);
        AppTestSupport.waitUntil("the ride socket", TransportationJsonClient::isConnected, 20);
        AppTestSupport.openFromMenu(home, R.id.menu_link_current_ride);
        // shown() is false until a CurrentRideStatusFragment fills the content frame, so this wait
        // also covers the menu's fragment change.
        AppTestSupport.waitUntil("the no-ride panel", () -> shown(home, R.id.current_ride_noride_TOP_RL), 20);

        // The socket's status updates, as MessageParser posts them; the phone's clock shows the real time.
        MainThreadEventBus bus = new MainThreadEventBus(MainBus.getInstance());
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        // The first status is drawn at once: New shows the searching headline with the
        // confirmation number and pickup address taken from ride().
        bus.post(new RideStatusUpdate(ride("New")));
        assertEquals("Please wait while we find you a vehicle", text(home, R.id.current_ride_status_headline_TV));
        assertEquals("900001", text(home, R.id.current_ride_status_text_confirmation_number));
        assertEquals("750 Lexington Ave", text(home, R.id.current_ride_status_text_middle));
        // CarAssign arrives well within 2.5 s of the redraw New caused, so the headline New drew
        // stays.
        bus.post(new RideStatusUpdate(ride("CarAssign")));
        assertEquals("Please wait while we find you a vehicle", text(home, R.id.current_ride_status_headline_TV));

        // The main looper is not run meanwhile, so nothing else redraws the screen.
        Thread.sleep(2600);
        // After 2600 ms, just past the 2500 ms guard, OnLocation is drawn. The car-assign panel
        // hides, and the on-location panel shows the driver's name and a car line built from
        // company, number, color, year, make, model and plate.
        bus.post(new RideStatusUpdate(ride("OnLocation")));
        assertFalse(shown(home, R.id.current_ride_new_carassign_TOP_RL));
        assertTrue(shown(home, R.id.current_ride_on_location_panel_RL));
        assertEquals("Ann Bell", text(home, R.id.textDriverName));
        assertEquals("Acme Car Number 12, a Red 2010 Ford Focus License Plate ABC1 ", text(home, R.id.textMessage));
    }

    @Test
    public void anAbnormalCloseReconnectsAfterFiveSecondsANormalCloseDoesNot() {
        HomeActivity home = AppTestSupport.signIn();
        TransportationJsonClient.connectWebSocketAsync(home, null);
        AppTestSupport.waitUntil("the ride socket", TransportationJsonClient::isConnected, 20);

        // The old client is kept so the wait below can tell a new socket from the one just closed.
        RideSocketClient lost = TransportationJsonClient.getWebSocketClient();
        // 1006 is the WebSocket close code for an abnormal closure, the case that must trigger a
        // reconnect.
        lost.closeConnection(1006, "connection lost");
        assertFalse(TransportationJsonClient.isConnected());
        // Moves the main looper five seconds on so the delayed reconnect can run; the wait then
        // polls until a client other than the lost one is connected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        AppTestSupport.waitUntil("a new ride socket", () -> TransportationJsonClient.isConnected()
                && TransportationJsonClient.getWebSocketClient() != lost, 20);
        AppTestSupport.waitUntil("its \"Please wait\" to close", () -> !AppTestSupport.progressShowing(), 5);

        // A plain close() is a normal closure. Even after idling six seconds, past the reconnect
        // delay, plus two more seconds, the socket must stay down.
        TransportationJsonClient.getWebSocketClient().close();
        AppTestSupport.waitUntil("the socket closed", () -> !TransportationJsonClient.isConnected(), 10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        AppTestSupport.pass(Duration.ofSeconds(2));
        assertFalse(TransportationJsonClient.isConnected());
    }

    @Test
    public void aCarPositionWithNoRideIsPassedOverWithoutAnError() {
        HomeActivity home = AppTestSupport.signIn();
        AppTestSupport.openFromMenu(home, R.id.menu_link_current_ride);
        AppTestSupport.waitUntil("the no-ride panel", () -> shown(home, R.id.current_ride_noride_TOP_RL), 20);

        // A car position from the socket, as MessageParser posts it, while no ride is set.
        new MainThreadEventBus(MainBus.getInstance()).post(new LocationUpdate(new LatLng(40.7597, -73.9737), "{}"));
        // An empty log list prints as [], so this asserts there is no entry at all under that tag.
        assertEquals("[]", String.valueOf(ShadowLog.getLogsForTag("MainThreadEventBus")));
        assertTrue(shown(home, R.id.current_ride_noride_TOP_RL));
    }

    @Test
    public void leavingTheRideScreenEndsItsStatusChecker() {
        HomeActivity home = AppTestSupport.signIn();
        // Checker threads already running before the screen opens are taken out, so only the one
        // this screen starts is watched.
        Set<Thread> before = statusCheckers();
        AppTestSupport.openFromMenu(home, R.id.menu_link_current_ride);
        AppTestSupport.waitUntil("the screen's status checker", () -> !before.containsAll(statusCheckers()), 10);
        Set<Thread> started = statusCheckers();
        started.removeAll(before);

        AppTestSupport.openFromMenu(home, R.id.menu_link_about);
        // Leaving for the about screen must stop each checker the ride screen started; the test
        // polls until none of them is alive.
        AppTestSupport.waitUntil("the checker to end", () -> started.stream().noneMatch(Thread::isAlive), 10);
    }

    /**
     * Matches every live JVM thread by exact name and returns a new mutable set, so callers may
     * remove from it.
     */
    private static Set<Thread> statusCheckers() {
        Set<Thread> checkers = new HashSet<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("OnScreenStatusCheckerTimer")) {
                checkers.add(thread);
            }
        }
        return checkers;
    }

    /** A ride as the socket sends it (Acme car 12, driver Ann Bell), with the given status. */
    private static JSONObject ride(String status) throws JSONException {
        JSONObject car = new JSONObject().put("id", "12").put("number", "12").put("vehicleType", "SEDAN")
                .put("make", "Ford").put("model", "Focus").put("year", "2010").put("color", "Red").put("plate", "ABC1");
        JSONObject driver = new JSONObject().put("id", "D1").put("firstName", "Ann").put("lastName", "Bell")
                .put("driverImage", "").put("companyName", "Acme").put("car", car);
        JSONObject pickup = new JSONObject().put("address", "750 Lexington Ave").put("latitude", "40.7597")
                .put("longitude", "-73.9737");
        // One number fills the affiliate, confirmation and shown-confirmation fields, so the
        // screen's confirmation text is 900001 whichever field it reads. The single stop carries
        // the pickup under the key Address.
        return new JSONObject().put("affiliate_number", "900001").put("confirmation_number", "900001")
                .put("confirmation_to_show", "900001").put("pickup_time", "2030-01-01 10:00:00").put("total", "0")
                .put("driver", driver).put("stops", new JSONArray().put(new JSONObject().put("Address", pickup)))
                .put("status", status);
    }

    private static View view(HomeActivity home, int id) {
        // The lookup stays inside the content frame's fragment, so same-id views elsewhere in the
        // activity are not found; with no fragment in the frame this throws.
        return home.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView().findViewById(id);
    }

    private static boolean shown(HomeActivity home, int id) {
        // The fragment type is checked first, so waits may poll this while another screen still
        // fills the frame; isShown also needs every parent to be visible.
        return home.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof CurrentRideStatusFragment
                && view(home, id).isShown();
    }

    private static String text(HomeActivity home, int id) {
        // Expects the id to be a TextView on the current-ride screen; a cast or null failure here
        // means another screen is showing.
        return ((TextView) view(home, id)).getText().toString();
    }
}
