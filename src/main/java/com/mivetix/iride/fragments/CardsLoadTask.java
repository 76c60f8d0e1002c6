/*
 * Progress dialog that performs one card load. Showing it sends the credit card request; the
 * response handler dismisses it; dismissing cancels the request and rebuilds the list. The rebuild
 * puts the non-card payment types ahead of the parsed cards, creates the adapter if the fragment
 * has none and ends the pull-to-refresh animation. It then calls next on the callback that came
 * through the factory. It reads and writes the fragment's cards list, adapter and throttle flag
 * directly.
 */
package com.mivetix.iride.fragments;

import android.content.Context;
import android.os.Handler;

import com.app.core.state.AddressFormatter;
import com.mivetix.iride.adapters.PaymentCardAdapter;
import com.mivetix.iride.api.TransportationJsonClient;
import com.mivetix.iride.net.http.RequestHandle;
import com.mivetix.iride.booking.PaymentType;
import com.mivetix.iride.helper.AppProgressDialog;
import com.mivetix.iride.helper.ConsoleLog;
import com.mivetix.iride.model.RideHolder;

final class CardsLoadTask extends AppProgressDialog {
    final LoadingTaskFactory factory;
    private RequestHandle request;

    CardsLoadTask( LoadingTaskFactory factory, Context c, String msg ) {
        super( c, msg );
        this.factory = factory;
    }

    /**
     * Inserts the non-card payment types at the head of the list in their given order, skipping
     * any already present. It runs on dismiss, which the card response triggers, so once per
     * load.
     */
    final void updateCardList() {
        RefreshablePaymentMethodsFragment cards = factory.parent.fragment;

        PaymentType[] entries = AddressFormatter.getPaymentTypes();
        ConsoleLog.wtf( "Refreshable Payment Methods Fragment", "num entries = " + entries.length );
        if (!entries.equals( null )) {
            int index = 0;
            for (PaymentType paymentType : entries) {
                ConsoleLog.wtf( "Refreshable Payment Methods Fragment", "adding method" + paymentType.getName() );
                // only add those not credit cards
                if (paymentType != PaymentType.CREDIT_CARD) {
                    RideHolder obj = new RideHolder( paymentType );
                    if (!cards.cards.contains( obj )) {
                        if (!cards.refreshThrottled) {
                            // index counts only inserted entries, so types A, CREDIT_CARD, B give
                            // a list that starts A, B, followed by the cards; while throttled,
                            // nothing is inserted.
                            cards.cards.add( index++, obj );
                        }
                    }
                }

            }
        }
        // Simply wait some ms before unthrottling
        cards.refreshThrottled = true;
        // The flag is set after every update and ClearRefreshFlagRunnable resets it 1000 ms later,
        // so an update within that second adds no payment types; new Handler() posts to the
        // calling thread's looper.
        Handler handler = new Handler();
        handler.postDelayed( new ClearRefreshFlagRunnable( this ), 1000 );

        if (cards.adapter == null) {
            cards.adapter = new PaymentCardAdapter( cards.context, cards.cards, cards.finishOnSelect );
            cards.listView.setAdapter( cards.adapter );
        }

        cards.adapter.notifyDataSetChanged();
        cards.listView.onRefreshComplete();

        // done
        factory.callback.next();
    }

    @Override
    public final void onShow() {
        request = TransportationJsonClient.getCreditCard( factory.parent.fragment.context, new CardsResponseHandler( this ) );
    }

    @Override
    public final void onDismissing() {
        // The request is cancelled even when its own response is what caused this dismiss.
        request.cancel();

        updateCardList();
    }
}
