/*
 * Opens or closes the home activity's sliding menu from the custom action bar button, which is
 * attached only in the branch that sets slidingMenu.
 */
package com.mivetix.iride.fragments;

import android.view.View;

final class ToggleMenuClickListener implements View.OnClickListener {
    private RefreshablePaymentMethodsFragment fragment;

    ToggleMenuClickListener( RefreshablePaymentMethodsFragment fragment ) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick( View v ) {
        fragment.slidingMenu.toggle( true );
    }
}
