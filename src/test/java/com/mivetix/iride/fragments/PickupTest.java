/*
 * Checks that the home screen's pickup address follows the map, and follows a pick made on the
 * address screen. Places are registered with the shadowed PhoneGeocoder before the step that looks
 * them up. One test drags the map onto a registered point and waits for the address button to show
 * that name. The other searches the address screen, picks a suggestion, and waits for the button
 * text and the camera to change.
 */
package com.mivetix.iride.fragments;

import static com.mivetix.iride.fragments.RideScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.google.android.gms.maps.model.LatLng;
import com.mivetix.allstate.R;
import com.mivetix.iride.AppTestSupport;
import com.mivetix.iride.PhoneGeocoder;
import com.mivetix.iride.activities.AddressActivity;
import com.mivetix.iride.activities.HomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J8: the pickup follows the map, or the address the rider finds or picks from the recent ones. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PhoneGeocoder.class)
public class PickupTest {

    /** The places this test's phone knew stay out of the next test's phone. */
    @After
    public void forgetPlaces() {
        PhoneGeocoder.reset();
    }

    /** Ten addresses on Fifth Avenue, more than the eight suggestions the screen offers. */
    private static void knowFifthAvenue() {
        // Step i moves 0.0005 north and 0.0003 east (less negative) and is named 300 + 10 × i. For
        // example, i = 1 gives 40.7489, -73.9854, "310 5th Ave".
        for (int i = 1; i <= 10; i++) {
            PhoneGeocoder.place(40.7484 + i * 0.0005, -73.9857 + i * 0.0003, (300 + 10 * i) + " 5th Ave");
        }
    }

    @Test
    public void movingTheMapSetsThePickupToTheAddressThere() {
        HomeActivity home = RideScreens.homeWithCars();
        // The pickup shown once home has loaded at the user's position.
        assertEquals("Lexington Ave & E 52nd St", text(home, R.id.button_address).getText().toString());

        // Registered before the drag, so the lookup at the map's new centre can find it.
        PhoneGeocoder.place(40.7625, -73.9712, "Park Ave & E 57th St");
        // Moves the map by 150 px right and 300 px down.
        NearbyCarsTest.drag(home.findViewById(R.id.map_placeholder), 150, 300);
        AppTestSupport.waitUntil("the pickup at the map's new centre",
                () -> "Park Ave & E 57th St".contentEquals(text(home, R.id.button_address).getText()), 20);
    }

    @Test
    public void theAddressScreenFindsAddressesListsRecentOnesAndThePickMovesTheMap() {
        HomeActivity home = RideScreens.homeWithCars();
        knowFifthAvenue();

        home.findViewById(R.id.layout_address_wrapper).performClick();
        // Takes the AddressActivity that the tap on the address wrapper started.
        AddressActivity screen = RideScreens.opened(home, AddressActivity.class);
        // The rider's frequent addresses, from the stand-in's rides.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.frequent_addresses_frame).getVisibility());
        assertTrue(((LinearLayout) screen.findViewById(R.id.frequent_addresses_content)).getChildCount() > 0);

        AutoCompleteTextView search = (AutoCompleteTextView) screen.findViewById(R.id.search_text);
        search.setText("5th Ave");
        // The suggestions arrive after the text is set, so the test waits for an adapter with at
        // least one entry.
        AppTestSupport.waitUntil("the suggestions", () -> search.getAdapter() != null && search.getAdapter().getCount() > 0, 10);
        ListAdapter suggestions = search.getAdapter();
        assertEquals(8, suggestions.getCount());
        // Index 2 is i = 3: 40.7484 + 3 × 0.0005 = 40.7499 and -73.9857 + 3 × 0.0003 = -73.9848,
        // named 300 + 30 = "330 5th Ave". This matches picked below.
        suggestions.getView(2, null, (android.view.ViewGroup) search.getParent()).performClick();
        // Closes the address screen and returns to home.
        RideScreens.back(home);

        LatLng picked = new LatLng(40.7499, -73.9848);
        // Only the latitude is compared, within 1e-6, because the camera target is a double that
        // need not equal the registered value exactly.
        AppTestSupport.waitUntil("the map at the picked address", () -> "330 5th Ave".contentEquals(text(home, R.id.button_address).getText())
                && Math.abs(RideScreens.map().rideMap.getCameraPosition().target.latitude - picked.latitude) < 1e-6, 20);
    }
}
