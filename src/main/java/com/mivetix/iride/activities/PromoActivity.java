package com.mivetix.iride.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.mivetix.allstate.R;
import com.mivetix.iride.fragments.PromoCodeFragment;
import com.mivetix.iride.helper.UiHelper;
import com.ui.style.ViewUtils;

/**
 * Promo code entry while booking. The hosted PromoCodeFragment returns the accepted code and its
 * message as the result (RESULT_OK) and finishes this screen.
 */
public class PromoActivity extends SherlockFragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);

        View header = getLayoutInflater().inflate(R.layout.back_header, null);
        ImageButton backButton = (ImageButton) header.findViewById(R.id.btn_list);
        backButton.setOnClickListener(new PromoFinishListener(this));

        // Not added to the back stack, so a back press finishes the activity instead of emptying
        // the container. replace also swaps out a fragment restored on recreation.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new PromoCodeFragment()).commit();

        UiHelper.setCustomActionBarView(getSupportActionBar(), header);
        ViewUtils.applyToView(getWindow().getDecorView());
    }
}
