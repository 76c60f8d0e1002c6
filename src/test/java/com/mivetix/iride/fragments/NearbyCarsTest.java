package com.mivetix.iride.fragments;

import static com.mivetix.iride.fragments.RideScreens.markers;
import static com.mivetix.iride.fragments.RideScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.mivetix.allstate.R;
import com.mivetix.iride.AppTestSupport;
import com.mivetix.iride.PhoneGeocoder;
import com.mivetix.iride.activities.HomeActivity;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** J7: the home map shows the cars near the user and the nearest car's time. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PhoneGeocoder.class)
public class NearbyCarsTest {

    /** The places this test's phone knew stay out of the next test's phone. */
    @After
    public void forgetPlaces() {
        PhoneGeocoder.reset();
    }

    /** A finger dragging the view by the distance, as the map is panned. */
    static void drag(View view, float dx, float dy) {
        // Every event shares this down time, so the view takes all of them as one gesture.
        long now = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves 20 ms apart, each a further tenth of the way: a dx of -300 goes by -30 px a
        // step and reaches -300 at 200 ms, and the lift follows at 220 ms.
        for (int step = 1; step <= 10; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + step * 20, MotionEvent.ACTION_MOVE, x + dx * step / 10, y + dy * step / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 220, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    @Test
    public void theMapCentresOnTheUserWithTheCarsNearHimAndComesBackToHim() {
        HomeActivity home = RideScreens.homeWithCars();
        GoogleMap map = RideScreens.map().rideMap;
        LatLng user = new LatLng(40.7597, -73.9737);

        assertEquals(user, map.getCameraPosition().target);
        assertEquals(15f, map.getCameraPosition().zoom, 0f);
        // The sedans of the stand-in near the user (the default vehicle type), each turned the way its car points.
        List<Object> cars = markers(map);
        assertEquals("[Marker{position=lat/lng: (40.7612,-73.9776), rotation=209.0}, "
                + "Marker{position=lat/lng: (40.7685,-73.9819), rotation=209.0}, "
                + "Marker{position=lat/lng: (40.75,-73.99), rotation=29.0}]", cars.toString());
        assertEquals("1 Min", text(home, R.id.timeForNearestCar).getText().toString());
        assertEquals("Nearest car is 1 minute away", ShadowToast.getTextOfLatestToast());

        // Once the map has settled, the code's timer loads the cars again.
        AppTestSupport.pass(Duration.ofSeconds(5));
        // A reload puts new marker objects on the map, so three markers with a different first
        // object mark the refresh rather than the first load.
        Object first = markers(map).get(0);
        AppTestSupport.waitUntil("the cars' refresh", () -> markers(map).size() == 3 && markers(map).get(0) != first, 40);

        drag(home.findViewById(R.id.map_placeholder), -300, 200);
        // The pan must take the camera away from the user first, or the location button could not
        // be seen bringing it back.
        AppTestSupport.pass(Duration.ofSeconds(2));
        assertFalse(user.equals(map.getCameraPosition().target));
        home.findViewById(R.id.buttonLocation).performClick();
        AppTestSupport.waitUntil("the map back at the user", () -> user.equals(map.getCameraPosition().target), 10);
    }

    @Test
    public void withNoCarsNearTheUserRideNowIsOffAndARequestSaysSo() {
        HomeActivity home = RideScreens.homeAt(40.98, -73.70, "Boston Post Rd, Rye", 0, "No cars");

        // With no cars the Ride Now wrapper fades to alpha 0, yet a tap must still bring up the no
        // cars dialog.
        AppTestSupport.waitUntil("Ride Now faded out", () -> home.findViewById(R.id.wrapper_ride_now).getAlpha() == 0f, 10);
        AppTestSupport.pass(Duration.ofSeconds(1)); // the fade's end, then a tap where the button was
        home.findViewById(R.id.button_ride_now).performClick();
        AppTestSupport.waitUntil("the no cars dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "No Nearby Cars".contentEquals(shadowOfDialog().getTitle()), 30);
    }

    /**
     * Called only after the latest dialog has been checked to be non-null.
     */
    static org.robolectric.shadows.ShadowAlertDialog shadowOfDialog() {
        return org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog());
    }
}
