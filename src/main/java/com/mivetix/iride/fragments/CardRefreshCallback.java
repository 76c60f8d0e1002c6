/*
 * Serial task that starts one card load for the payment methods fragment. execute records a
 * breadcrumb and shows a progress dialog whose factory builds a CardsLoadTask. The UiHelper it
 * receives travels with that factory so the load can report completion; toString gives the task's
 * label.
 */
package com.mivetix.iride.fragments;

import com.mivetix.iride.helper.DialogFactory;
import com.mivetix.iride.helper.SerialTask;
import com.mivetix.iride.helper.UiHelper;

final class CardRefreshCallback implements SerialTask {
    final RefreshablePaymentMethodsFragment fragment;

    CardRefreshCallback( RefreshablePaymentMethodsFragment fragment ) {
        this.fragment = fragment;
    }

    @Override
    public final void execute( UiHelper callback ) {
        UiHelper.breadcrumb( "refresh cards" );

        DialogFactory factory = new LoadingTaskFactory( this, callback );
        UiHelper.showProgressDialog( fragment.context, false, factory );
    }

    @Override
    public final String toString() {
        return "get_credit_cards";
    }
}
