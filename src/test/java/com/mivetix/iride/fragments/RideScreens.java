package com.mivetix.iride.fragments;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.mivetix.allstate.R;
import com.mivetix.iride.AppTestSupport;
import com.mivetix.iride.PhoneGeocoder;
import com.mivetix.iride.activities.HomeActivity;
import com.mivetix.iride.helper.AppGlobals;

import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

/** The steps the tests of the home map's jobs share. */
final class RideScreens {

    private RideScreens() {
    }

    /** The phone's GPS has a fix at the point, and its geocoder names the point with the line. */
    static void placePhoneAt(double latitude, double longitude, String addressLine) {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        ShadowLocationManager gps = shadowOf(manager);
        // The app reads the fix from the GPS provider, so that provider is switched on as well.
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        here.setAccuracy(10);
        // Stamped with the current time, so the fix reads as a recent one.
        here.setTime(System.currentTimeMillis());
        gps.setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        PhoneGeocoder.place(latitude, longitude, addressLine);
    }

    static TextView text(Activity screen, int id) {
        return (TextView) screen.findViewById(id);
    }

    /** Signs in at the point and waits until the pickup pin shows its label ("N Min", "No cars"). */
    static HomeActivity homeAt(double latitude, double longitude, String addressLine, int account, String pin) {
        // Resetting first leaves this point as the only one the geocoder can name.
        PhoneGeocoder.reset();
        placePhoneAt(latitude, longitude, addressLine);
        HomeActivity home = AppTestSupport.signIn(account);
        // The view may not exist yet, so it is checked for null before its text is read.
        AppTestSupport.waitUntil("the pickup pin's " + pin, () -> home.findViewById(R.id.timeForNearestCar) != null
                && text(home, R.id.timeForNearestCar).getText().toString().endsWith(pin), 40);
        return home;
    }

    /** The demo rider's first account, at the stand-in's cars in midtown. */
    static HomeActivity homeWithCars() {
        return homeAt(40.7597, -73.9737, "Lexington Ave & E 52nd St", 0, "Min");
    }

    static NewRideFragment map() {
        return AppGlobals.newRideFragment;
    }

    /** The markers the map shows (the stand-in map keeps them, as Google's draws them). */
    @SuppressWarnings("unchecked")
    static List<Object> markers(GoogleMap map) {
        try {
            // Reads the private markers field through reflection; if the field is renamed, the
            // test fails with an AssertionError instead of passing silently.
            java.lang.reflect.Field markers = GoogleMap.class.getDeclaredField("markers");
            markers.setAccessible(true);
            return (List<Object>) markers.get(map);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps Ride Now or Ride Later once the ride control's slide has ended: it drops a tap made during one. */
    static void tap(HomeActivity home, int button) {
        View control = home.findViewById(R.id.reservation_control);
        AppTestSupport.waitUntil("the ride control at rest", () -> {
            try {
                // A null animationThread means no slide is running.
                java.lang.reflect.Field slide = control.getClass().getDeclaredField("animationThread");
                slide.setAccessible(true);
                return slide.get(control) == null;
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }, 10);
        home.findViewById(button).performClick();
    }

    /** Waits for the screen the home screen starts, then opens it over the home screen. */
    static <T extends Activity> T opened(HomeActivity home, Class<T> screen) {
        // peek leaves the started intent in place, so next() can still take it.
        AppTestSupport.waitUntil(screen.getSimpleName(), () -> shadowOf(home).peekNextStartedActivity() != null, 40);
        // The home screen pauses before the new screen is created and stops after it, the order
        // Android uses when one screen opens over another.
        AppTestSupport.homeScreen.pause();
        T opened = AppTestSupport.next(home, screen);
        AppTestSupport.homeScreen.stop();
        return opened;
    }

    /** The finished screen's answer reaches the home screen, which comes back to the front. */
    static void answered(HomeActivity home, Activity screen) {
        assertTrue(screen.getLocalClassName() + " finished", screen.isFinishing());
        // The result goes back together with the intent the screen was started with, so the home
        // screen sees it under its request code.
        shadowOf(home).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        back(home);
    }

    /** The rider leaves the app, which stops the current ride screen's polling and socket checks. */
    static void leave() {
        // The home screen is paused, stopped and destroyed, in the order Android uses.
        AppTestSupport.homeScreen.pause().stop().destroy();
    }

    /** The home screen comes back to the front. */
    static void back(HomeActivity home) {
        // A stopped screen restarts before it resumes.
        AppTestSupport.homeScreen.restart().resume();
    }
}
