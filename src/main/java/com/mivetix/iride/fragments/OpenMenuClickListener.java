/*
 * Toggles the payment fragment's sliding menu, reading the fragment's menu field at click time.
 */
package com.mivetix.iride.fragments;

import android.view.View;

final class OpenMenuClickListener implements View.OnClickListener {
    private StaticPaymentMethodsFragment fragment;

    OpenMenuClickListener(StaticPaymentMethodsFragment paymentFragment) {
        fragment = paymentFragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.menu.toggle(true);
    }
}
