/*
 * Walks the home screen's sliding menu. Each link must put its fragment into content_frame, mark
 * itself as selected and close the menu. Ride Now must cause one more "Reading config..." wait.
 * Call must start a dial Intent for the dispatch number. With the promo-code flag off, the promo
 * link and its divider must be gone. pick holds the check shared by the links, and shown reads the
 * fragment currently in content_frame.
 */
package com.mivetix.iride.activities;

import static com.mivetix.iride.AppTestSupport.startedFrom;
import static com.mivetix.iride.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import android.support.v4.app.Fragment;

import com.mivetix.allstate.R;
import com.mivetix.iride.AppTestSupport;
import com.mivetix.iride.fragments.AboutFragment;
import com.mivetix.iride.fragments.CurrentRideStatusFragment;
import com.mivetix.iride.fragments.NewRideFragment;
import com.mivetix.iride.fragments.PastRidesFragment;
import com.mivetix.iride.fragments.ProfileFragment;
import com.mivetix.iride.fragments.PromoCodeFragment;
import com.mivetix.iride.fragments.RefreshablePaymentMethodsFragment;
import com.mivetix.iride.fragments.UpcomingRidesFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J6: the sliding menu. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    private static Fragment shown(HomeActivity home) {
        // Returns null while content_frame holds no fragment, which the waits in pick treat as
        // "not yet".
        return home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private static void pick(HomeActivity home, int item, Class<?> screen) {
        home.findViewById(item).performClick();
        // The fragment swap and the selected mark are waited for together, so the check passes
        // only once both have happened.
        waitUntil(screen.getSimpleName(), () -> screen.isInstance(shown(home)) && home.findViewById(item).isSelected(), 20);
        // Every pick must also leave the menu closed.
        assertFalse(home.getSlidingMenu().isMenuShowing());
    }

    @Test
    public void eachItemShowsItsScreenAndIsMarked() {
        HomeActivity home = AutoLoginTest.signedIn();
        home.findViewById(R.id.btn_list).performClick();
        assertTrue(home.getSlidingMenu().isMenuShowing());
        // The menu shows the version text, asserted to equal "V 1.0".
        assertEquals("V 1.0", Screens.text(home, R.id.textVersion));

        pick(home, R.id.menu_link_upcoming_rides, UpcomingRidesFragment.class);
        pick(home, R.id.menu_link_past_rides, PastRidesFragment.class);
        pick(home, R.id.menu_link_profile, ProfileFragment.class);
        pick(home, R.id.menu_link_payment_methods, RefreshablePaymentMethodsFragment.class);
        pick(home, R.id.menu_link_promo_codes, PromoCodeFragment.class);
        pick(home, R.id.menu_link_current_ride, CurrentRideStatusFragment.class);
        pick(home, R.id.menu_link_about, AboutFragment.class);
        // After About is picked, Profile is no longer selected, so the selected mark moves with
        // each pick rather than adding up.
        assertFalse(home.findViewById(R.id.menu_link_profile).isSelected());

        // The count of "Reading config..." dialogs is taken before Ride Now, so the +1 below
        // proves exactly one more config read.
        int reads = AppTestSupport.progressShown("Reading config...");
        home.findViewById(R.id.menu_link_ride_now).performClick();
        // The wait also needs the progress dialog to be gone, so the count below is read after
        // that read has finished.
        waitUntil("the ride screen", () -> shown(home) instanceof NewRideFragment
                && home.findViewById(R.id.menu_link_ride_now).isSelected() && Screens.progress() == null, 20);
        assertEquals(reads + 1, AppTestSupport.progressShown("Reading config..."));
    }

    @Test
    public void callDialsTheDispatchNumber() {
        HomeActivity home = AutoLoginTest.signedIn();
        home.findViewById(R.id.menu_link_call).performClick();

        // The Call link starts the dial Intent straight from home; no menu is opened first.
        Intent dial = startedFrom(home);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:2125550199", dial.getDataString());
    }

    @Test
    public void withoutPromoCodesThereIsNoPromoItem() throws Exception {
        // withFlag swaps the cached bool only while the body runs, so the home screen must be
        // signed in and built inside the body to see the flag off.
        Screens.withFlag(R.bool.can_use_promo_code, false, () -> {
            HomeActivity home = AutoLoginTest.signedIn();
            assertEquals(View.GONE, home.findViewById(R.id.menu_link_promo_codes).getVisibility());
            assertEquals(View.GONE, home.findViewById(R.id.promo_codes_divider).getVisibility());
            // About stays visible, so the flag hides only the promo entry and its divider.
            assertEquals(View.VISIBLE, home.findViewById(R.id.menu_link_about).getVisibility());
        });
    }
}
