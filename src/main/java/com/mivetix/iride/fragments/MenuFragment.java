/*
 * Side menu fragment. menuIds and menuFragments are parallel arrays, so a button's index gives
 * both its view id and the fragment class that MenuItemClickListener opens. Building the view
 * attaches a click listener to each button and installs a MenuScrollSelector as the static
 * selector. Other fragments highlight their item through selectMenuItem, and selectedIndex decides
 * whether ride-now reloads config.
 */
package com.mivetix.iride.fragments;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mivetix.allstate.R;
import com.mivetix.iride.config.FeatureFlags;

public final class MenuFragment
        extends Fragment {

    /**
     * Static and replaced by each onCreateView, so selectMenuItem acts on the most recently built
     * menu; null before the first one.
     */
    private static MenuSelectionListener currentSelector;
    Context context;
    static final int[] menuIds = new int[]{
            R.id.menu_link_ride_now,
            R.id.menu_link_current_ride,
            R.id.menu_link_upcoming_rides,
            R.id.menu_link_past_rides,
            R.id.menu_link_profile, R.id.menu_link_payment_methods,
            R.id.menu_link_promo_codes, R.id.menu_link_about, R.id.menu_link_call};
    /**
     * The call entry is not opened from here, because its tap dials instead; payment methods
     * chooses its class when tapped.
     */
    static final Class[] menuFragments = new Class[]{
            NewRideFragment.class, //R.id.menu_link_ride_now,
            CurrentRideStatusFragment.class, //R.id.menu_link_current_ride,
            UpcomingRidesFragment.class, //R.id.menu_link_upcoming_rides,
            PastRidesFragment.class, //R.id.menu_link_past_rides,
            ProfileFragment.class, //R.id.menu_link_profile,
            RefreshablePaymentMethodsFragment.class, //R.id.menu_link_payment_methods,
            PromoCodeFragment.class, //R.id.menu_link_promo_codes,
            AboutFragment.class, //R.id.menu_link_about,
            NewRideFragment.class //R.id.menu_link_call
    };
    private TextView versionText;
    /**
     * Index into menuIds of the highlighted item, written by MenuScrollSelector.select.
     */
    static int selectedIndex;

    /**
     * Does nothing until a menu view has been built.
     */
    public static void selectMenuItem(int id) {
        if (MenuFragment.currentSelector != null) {
            MenuFragment.currentSelector.select(id);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.menu_list, null);
        context = view.getContext();
        versionText = (TextView) view.findViewById(R.id.textVersion);
        ScrollView menuScroll = (ScrollView) view.findViewById(R.id.menu_scroll);
        // If the version lookup throws, the text stays as the layout sets it.
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            String currentVersion = pInfo.versionName;
            String versions = String.format("V %s", currentVersion);
            versionText.setText(versions);
        } catch (Exception e) {

        }
        // Sized to the nine entries of menuIds.
        final View[] menuButtons = new View[9];
        for (int i = 0; i < menuButtons.length; i++) {
            View menuButton = view.findViewById(MenuFragment.menuIds[i]);
            menuButtons[i] = menuButton;
            // With promo codes disabled, the button and its divider are hidden but still get a
            // listener.
            if (MenuFragment.menuIds[i] == R.id.menu_link_promo_codes && !FeatureFlags.canUsePromoCode(context)) {
                menuButton.setVisibility(View.GONE);
                View divider = view.findViewById(R.id.promo_codes_divider);
                divider.setVisibility(View.GONE);
            }
            menuButton.setOnClickListener(new MenuItemClickListener(this, this, menuButtons, i));
        }
        MenuFragment.currentSelector = new MenuScrollSelector(this, menuButtons, menuScroll);
        View logoutButton = view.findViewById(R.id.menu_link_logout);
        logoutButton.setOnClickListener(new LogoutClickListener(this));
        // Default to the first menu item
        menuButtons[0].setSelected(true);
        com.norbsoft.typefacehelper.TypefaceHelper.typeface((ViewGroup) view);
        return view;
    }
}
