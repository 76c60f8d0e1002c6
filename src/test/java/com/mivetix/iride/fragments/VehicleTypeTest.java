/*
 * Checks that both the vehicle-type list and the filter drawer's two wheels set the service and
 * vehicle filter, the labels that show it, and the markers the map draws. Each test starts at the
 * midtown point where homeWithCars finds cars. Map contents are compared as the marker list's text
 * with rotations stripped. Wheel choices are made by synthetic touches on the wheel's rows.
 */
package com.mivetix.iride.fragments;

import static com.mivetix.iride.fragments.RideScreens.markers;
import static com.mivetix.iride.fragments.RideScreens.text;
import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.mivetix.allstate.R;
import com.mivetix.iride.AppTestSupport;
import com.mivetix.iride.PhoneGeocoder;
import com.mivetix.iride.activities.HomeActivity;

import kankan.wheel.widget.WheelView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J9: the vehicle type list and the filter drawer choose the cars the map shows. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PhoneGeocoder.class)
public class VehicleTypeTest {

    /** The places this test's phone knew stay out of the next test's phone. */
    @After
    public void forgetPlaces() {
        PhoneGeocoder.reset();
    }

    private static String shownCars(GoogleMap map) {
        // Drops each ", rotation=<number>" part, so a car's heading does not change the text; only
        // marker positions are compared.
        return markers(map).toString().replaceAll(", rotation=[0-9.]+", "");
    }

    /** A finger tapping the wheel's row that shows the item. */
    private static void tap(WheelView wheel, int item) {
        // Five child rows, with the last one placed below the top, means the wheel has been laid
        // out and row positions can be read.
        AppTestSupport.waitUntil("the wheel's rows", () -> wheel.getChildCount() == 5 && wheel.getChildAt(4).getTop() > 0, 10);
        // Row 2 is the centred, current item, so the item sits item − current rows away from it.
        // For example, current 1 and item 0 gives child 1; an item more than two rows off yields
        // no child.
        View row = wheel.getChildAt(item - wheel.getCurrentItem() + 2);
        long now = SystemClock.uptimeMillis();
        // Aims at the row's vertical middle; x = 10 only needs to fall inside the wheel.
        float y = row.getTop() + row.getHeight() / 2f;
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
        // Down and up at the same point, 50 ms apart, with no move in between, so the wheel reads
        // a tap and not a scroll.
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, y, 0));
    }

    @Test
    public void theListOffersTheServicesVehicleTypesAndATapChoosesTheCarsShown() {
        HomeActivity home = RideScreens.homeWithCars();
        ListView list = (ListView) home.findViewById(R.id.taxiDetailsList);
        // The adapter is filled only after the cars load, so the test waits until the list is also
        // on screen.
        AppTestSupport.waitUntil("the vehicle types", () -> list.getAdapter() != null && list.isShown(), 20);
        StringBuilder types = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Builds each row fresh from the adapter (no recycled view) and joins the type names,
            // each followed by ';'.
            types.append(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.taxiType)).getText()).append(';');
        }
        assertEquals("SEDAN;SUV;MINIVAN;LUXURY SEDAN;", types.toString());

        // Position 1 is SUV, the second entry in the order asserted above.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
        View chosen = home.findViewById(R.id.selectedParentItem);
        assertEquals(View.VISIBLE, chosen.getVisibility());
        assertEquals("SUV", ((TextView) chosen.findViewById(R.id.taxiType)).getText().toString());
        // The chosen type's capacity line replaces the nearby-cars text.
        assertEquals("Max 6 passengers, 5 bags", text(home, R.id.textNearbyCars).getText().toString());
        GoogleMap map = RideScreens.map().rideMap;
        // Only the SUV marker remains once the filter applies.
        AppTestSupport.waitUntil("the SUV on the map", () -> "[Marker{position=lat/lng: (40.7648,-73.968)}]".equals(shownCars(map)), 20);
        // The filter text reads service name, then vehicle type.
        assertEquals("Black Car, SUV", text(home, R.id.text_filter).getText().toString());
    }

    @Test
    public void theDrawerWheelsChooseServiceAndVehicleType() {
        HomeActivity home = RideScreens.homeWithCars();
        WheelView services = (WheelView) home.findViewById(R.id.service_type_wheel);
        WheelView vehicles = (WheelView) home.findViewById(R.id.vehicle_type_wheel);
        GoogleMap map = RideScreens.map().rideMap;

        tap(services, 1);
        // Choosing service 1 (Taxi) also selects its vehicle type, TAXI.
        assertEquals("Taxi, TAXI", text(home, R.id.car_filter_label).getText().toString());
        AppTestSupport.waitUntil("the taxis on the map", () -> ("[Marker{position=lat/lng: (40.756,-73.97)}, "
                + "Marker{position=lat/lng: (40.762,-73.965)}]").equals(shownCars(map)), 20);
        assertEquals("Taxi, TAXI", text(home, R.id.text_filter).getText().toString());

        // Going back to service 0 first restores the vehicle types from which item 2, MINIVAN, is
        // then chosen.
        tap(services, 0);
        tap(vehicles, 2);
        assertEquals("Black Car, MINIVAN", text(home, R.id.car_filter_label).getText().toString());
        AppTestSupport.waitUntil("the minivan on the map", () -> "[Marker{position=lat/lng: (40.753,-73.9772)}]".equals(shownCars(map)), 20);
        assertEquals("Black Car, MINIVAN", text(home, R.id.text_filter).getText().toString());
    }
}
