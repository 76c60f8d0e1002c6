/*
 * Opens CreditCardActivity when the plus button in the payment methods action bar is tapped. It
 * builds the intent from the fragment's context, which is set in onCreateView.
 */
package com.mivetix.iride.fragments;

import android.content.Intent;
import android.view.View;

import com.mivetix.iride.activities.CreditCardActivity;

final class AddCardClickListener implements View.OnClickListener {
    private RefreshablePaymentMethodsFragment fragment;

    AddCardClickListener( RefreshablePaymentMethodsFragment fragment ) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick( View v ) {
        Intent i = new Intent( fragment.context, CreditCardActivity.class );
        fragment.startActivity( i );
    }
}
