/*
 * Drives the past and upcoming ride lists and the ride details screen, and calls the upcoming
 * list's answer handler directly with built JSON pages. openList() opens a list from the menu and
 * waits for its first rows. row() finds a ride by its pickup text and returns its index in rides;
 * that ride sits one child lower in the ListView, hence the + 1 wherever a row is fetched.
 * handler() builds the same callback chain a queued load uses. field() and list() read private
 * fields by reflection, such as the details screen's map and that map's markers and polylines.
 */
package com.mivetix.iride.fragments;

import static com.mivetix.iride.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.mivetix.allstate.R;
import com.mivetix.iride.AppTestSupport;
import com.mivetix.iride.activities.HomeActivity;
import com.mivetix.iride.activities.RideActivity;
import com.mivetix.iride.helper.SerialTaskQueue;
import com.mivetix.iride.helper.UiHelper;

import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Ride history (J22): the past and upcoming lists, their paging, and the ride details screen.
 */
@RunWith(RobolectricTestRunner.class)
public class RideHistoryTest {

    @Test
    public void pastRidesPageRefreshAndOpenTheDetailsWithPinsAndRoute() throws Exception {
        HomeActivity home = AppTestSupport.signIn();
        HistoryFragment past = openList(home, R.id.menu_link_past_rides);
        // Index in rides, so the matching child is finished + 1.
        int finished = row(past, "Grand Central Terminal");
        View row = past.listView.getRefreshableView().getChildAt(finished + 1);
        assertEquals("DroppedOff", text(row, R.id.textStatus));
        // The date reads as a three-letter month, a two-digit day, a four-digit year and a fixed
        // 08:30 AM.
        assertTrue(text(row, R.id.textDate), text(row, R.id.textDate).matches("\\w{3} \\d{2}, \\d{4} 08:30 AM"));
        assertTrue(text(row, R.id.textDestinationAddress).startsWith("LaGuardia Airport"));
        // A ride whose destination is "TBD" shows that text unchanged.
        assertEquals("TBD", text(past.listView.getRefreshableView().getChildAt(row(past, "Times Square") + 1), R.id.textDestinationAddress));

        // The end of the list asks for the next page; an empty one ends the paging.
        int rows = past.rides.size();
        ListView list = past.listView.getRefreshableView();
        // Starts 10 px below the top of the last visible child and drags 200 px up, to reach the
        // list's end.
        int y = list.getChildAt(list.getChildCount() - 1).getTop() + 10;
        drag(list, y, y - 200);
        waitUntil("the last page", () -> !past.hasMore, 30);
        assertEquals(rows, past.rides.size());

        // Pulling down stamps the time and loads the first page again (a first pull brings a list
        // longer than the screen back to its top).
        drag(past.listView, 10, 600);
        // The second pull does the reload; the first, per the comment above, may only bring the
        // list back to its top.
        drag(past.listView, 10, 600);
        // After the reload, hasMore is on again and the first page gives the same count as before.
        waitUntil("the reload", () -> past.hasMore && past.rides.size() == rows, 30);
        // The second child of the loading layout holds the last-updated label. The match looks for
        // a time such as 9:05 or 14:30 anywhere in that label.
        TextView stamp = (TextView) ((ViewGroup) past.listView.getLoadingLayoutProxy()).getChildAt(1);
        assertTrue(stamp.getText().toString(), stamp.getText().toString().matches(".*\\d{1,2}:\\d{2}.*"));

        // The click uses the ride's child position (index + 1) and an id of 0.
        list.performItemClick(list.getChildAt(row(past, "Grand Central Terminal") + 1), row(past, "Grand Central Terminal") + 1, 0);
        RideActivity details = AppTestSupport.next(home, RideActivity.class);
        View screen = details.getWindow().getDecorView();
        assertEquals("DroppedOff", text(screen, R.id.textStatus));
        assertEquals(text(row, R.id.textDate), text(screen, R.id.textDate));
        // A dollar sign, a non-zero first digit, then exactly two decimals, e.g. "$24.50".
        assertTrue(text(screen, R.id.textPrice), text(screen, R.id.textPrice).matches("\\$[1-9]\\d*\\.\\d\\d"));
        assertEquals(text(row, R.id.textConfirmation), text(screen, R.id.textConfirmation));
        assertTrue(text(screen, R.id.textPickupAddress).startsWith("Grand Central Terminal, 89 East 42nd Street"));
        assertTrue(text(screen, R.id.textDestinationAddress).startsWith("LaGuardia Airport"));
        assertFalse(screen.findViewById(R.id.button_layout).isShown());
        // The details screen keeps its map in a private field named map.
        GoogleMap map = (GoogleMap) field(details, RideActivity.class, "map");
        // The details draw on the map's first camera change; the stand-in map reports none until
        // the map is moved, so the user nudges it.
        drag(screen.findViewById(R.id.map_placeholder), 150, 50);
        waitUntil("the route line", () -> !list(map, "polylines").isEmpty(), 30);
        // The markers' positions in the map's own order; for this ride there are exactly two.
        assertEquals("[lat/lng: (40.7527,-73.9772), lat/lng: (40.7769,-73.874)]", positions(map));
        assertEquals(1, list(map, "polylines").size());
    }

    /**
     * Each page moves the offset on by the rows it had, unreadable ones included; only an empty
     * page or a failed request ends the paging, and every answer lets the queue go on.
     */
    @Test
    public void pagingFollowsTheOffsetUntilAnEmptyPageOrAnError() throws Exception {
        HomeActivity home = AppTestSupport.signIn();
        HistoryFragment upcoming = openList(home, R.id.menu_link_upcoming_rides);
        // Rides after the first page. The asserts below assume the offset equals this count at
        // this point.
        int first = upcoming.rides.size();

        HistoryResponseHandler handler = handler(upcoming);
        JSONArray page = new JSONArray();
        for (int i = 0; i < 10; i++) {
            page.put(ride("9000" + i));
        }
        // Ten readable rides move the offset to first + 10 and leave hasMore on.
        handler.onSuccessArray(page);
        assertEquals(first + 10, upcoming.offset);
        assertTrue(upcoming.hasMore);
        // One good ride and one with only a confirmation number: the offset moves by 2 but rides
        // grows by 1.
        handler(upcoming).onSuccessArray(new JSONArray().put(ride("90010")).put(new JSONObject().put("ConfirmationNumber", "x")));
        assertEquals(first + 12, upcoming.offset);
        assertEquals(first + 11, upcoming.rides.size());
        assertTrue(upcoming.hasMore);
        // An empty page turns hasMore off.
        handler(upcoming).onSuccessArray(new JSONArray());
        assertFalse(upcoming.hasMore);

        // Turned back on so the test can show that the error turns it off.
        upcoming.hasMore = true;
        handler(upcoming).onError("Server unavailable");
        waitUntil("the message", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing(), 10);
        assertEquals("Server unavailable", shadowMessage());
        assertFalse(upcoming.hasMore);
        // The error leaves the listed rides as they were.
        assertEquals(first + 11, upcoming.rides.size());
    }

    /** Opens the menu item's list and waits for its first page. */
    static HistoryFragment openList(HomeActivity home, int menuItem) {
        // The fragment in content_frame shows the home screen is ready for a menu tap.
        waitUntil("the booking screen", () -> home.getSupportFragmentManager().findFragmentById(R.id.content_frame) != null, 30);
        home.findViewById(menuItem).performClick();
        // Waits for the history fragment to replace the booking fragment and for its first page to
        // fill rides.
        waitUntil("the list", () -> home.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof HistoryFragment
                && !((HistoryFragment) home.getSupportFragmentManager().findFragmentById(R.id.content_frame)).rides.isEmpty(), 30);
        HistoryFragment list = (HistoryFragment) home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // More than one child, because child 0 is not a ride.
        waitUntil("the rows", () -> list.listView.getRefreshableView().getChildCount() > 1, 10);
        return list;
    }

    /** Index of the listed ride whose pickup starts with the text. */
    static int row(HistoryFragment list, String pickup) {
        // A child can be null when its ride is scrolled out of view, so that ride is skipped.
        for (int i = 0; i < list.rides.size(); i++) {
            View row = list.listView.getRefreshableView().getChildAt(i + 1);
            if (row != null && text(row, R.id.textPickupAddress).startsWith(pickup)) {
                return i;
            }
        }
        // Fails the test with the pickup it looked for.
        throw new AssertionError("no ride from " + pickup);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A finger drag from one height to another, in the view's coordinates. */
    static void drag(View view, float fromY, float toY) {
        // Ten moves of 20 ms each along the view's centre line, then the finger lifts at 300 ms.
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, fromY + (toY - fromY) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x, toY, 0));
    }

    /** A page's answer handler as the queued load makes it, holding the queue's current turn. */
    private static HistoryResponseHandler handler(HistoryFragment list) {
        // Enqueues a task that only records the handle it gets. Once it runs, the test holds the
        // queue's turn, which the handler built from it lets go when an answer arrives.
        UiHelper[] turn = new UiHelper[1];
        SerialTaskQueue.enqueue(handle -> turn[0] = handle);
        waitUntil("the queue's turn", () -> turn[0] != null, 10);
        // Wraps the list's request callback with that turn, and then in the wait dialog the
        // handler reports to.
        HistoryWaitCallback wait = new HistoryWaitCallback(new HistoryRequestCallback(list), turn[0]);
        return new HistoryResponseHandler(new HistoryWaitDialog(wait, list.context, ""));
    }

    private static JSONObject ride(String confirmation) throws Exception {
        // The pickup is a full address with coordinates, and the second stop carries only "TBD".
        JSONObject address = new JSONObject().put("FormattedAddress", "Penn Station").put("City", "New York")
                .put("State", "NY").put("Latitude", "40.7506").put("Longitude", "-73.9935");
        // A reserved ride with a pickup time, a price and empty flight fields, which the handler
        // reads as a listed ride.
        return new JSONObject().put("ConfirmationNumber", confirmation).put("CarNumber", "").put("Status", "Reserved")
                .put("PickupTime", "2031-01-02 10:00:00").put("Pricing", new JSONObject().put("Total", "20.00"))
                .put("StopsArray", new JSONArray().put(new JSONObject().put("Address", address))
                        .put(new JSONObject().put("Address", new JSONObject().put("FormattedAddress", "TBD"))))
                .put("AirportInformation", new JSONObject().put("FlightTime", "").put("FlightNumber", "").put("Terminal", ""));
    }

    private static String shadowMessage() {
        return org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    static Object field(Object owner, Class<?> type, String name) throws Exception {
        // Looks the field up on the given class, not on the owner's runtime class, so a field
        // declared on a superclass is found.
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /**
     * Reflection failures become AssertionError, so callers and wait lambdas need no throws
     * clause.
     */
    @SuppressWarnings("unchecked")
    static List<Object> list(GoogleMap map, String name) {
        try {
            return (List<Object>) field(map, GoogleMap.class, name);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The positions of the map's markers. */
    static String positions(GoogleMap map) {
        StringBuilder out = new StringBuilder();
        for (Object marker : list(map, "markers")) {
            // Adds the separator before every position except the first.
            out.append(out.length() == 0 ? "" : ", ").append(((com.google.android.gms.maps.model.Marker) marker).getPosition());
        }
        return "[" + out + "]";
    }
}
