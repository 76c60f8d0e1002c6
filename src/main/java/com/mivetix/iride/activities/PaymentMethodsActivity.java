package com.mivetix.iride.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageButton;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.app.core.state.AddressFormatter;
import com.mivetix.allstate.R;
import com.mivetix.iride.fragments.RefreshablePaymentMethodsFragment;
import com.mivetix.iride.fragments.StaticPaymentMethodsFragment;
import com.mivetix.iride.helper.UiHelper;
import com.ui.style.ViewUtils;

/**
 * Picks the payment for the ride being booked. The hosted list is in selection mode: a tap
 * stores the card or payment type and finishes this screen.
 */
public class PaymentMethodsActivity extends SherlockFragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);

        View header = getLayoutInflater().inflate(R.layout.back_header, null);
        ImageButton backButton = (ImageButton) header.findViewById(R.id.btn_list);
        backButton.setOnClickListener(new PaymentMethodsFinishListener(this));

        // The same choice as the menu's payment methods item: the card list only when cards are
        // an accepted payment type.
        Fragment fragment;
        // Read on every creation, so a recreated screen follows the current config.
        if (AddressFormatter.isCreditCardEnabled()) {
            RefreshablePaymentMethodsFragment cards = new RefreshablePaymentMethodsFragment();
            // The two lists switch to selection in different ways. Each is configured before the
            // commit, so the mode is already set when the fragment first shows.
            cards.setFinishOnSelect();
            fragment = cards;
        } else {
            StaticPaymentMethodsFragment types = new StaticPaymentMethodsFragment();
            types.enableSelectionMode();
            fragment = types;
        }
        // replace keeps one fragment in the container. After recreation the restored fragment is
        // swapped for a new, freshly configured one.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();

        UiHelper.setCustomActionBarView(getSupportActionBar(), header);
        ViewUtils.applyToView(getWindow().getDecorView());
    }
}
