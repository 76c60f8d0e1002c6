/*
 * Receives the credit card list response for a CardsLoadTask, and every callback here dismisses
 * that task, which triggers the list rebuild. An array response is parsed entry by entry into
 * CreditCard objects appended to the fragment's list. An object response adds nothing, and an
 * error also shows its message.
 */
package com.mivetix.iride.fragments;

import android.content.Context;

import com.app.core.state.AddressFormatter;
import com.mivetix.iride.api.ResponseListener;
import com.mivetix.iride.helper.UiHelper;
import com.mivetix.iride.model.CreditCard;

import org.json.JSONArray;
import org.json.JSONObject;

final class CardsResponseHandler extends ResponseListener {
    private final CardsLoadTask task;

    CardsResponseHandler( CardsLoadTask task ) {
        this.task = task;
    }

    @Override
    public final void onSuccess( JSONObject response ) {
        UiHelper.breadcrumb( "RPMFrag1" );
        task.dismiss();
    }

    @Override
    public final void onError( String msg ) {
        UiHelper.breadcrumb( "RPMFrag2" );
        // dismiss
        task.dismiss();

        UiHelper.showMessage( ( Context ) task.factory.parent.fragment.context, ( CharSequence ) (msg) );
    }

    @Override
    public final void onSuccessArray( JSONArray ja ) {
        // array
        for (int i = 0; i < ja.length(); i++) {
            // An entry that throws while being read or parsed is skipped silently, as is a null
            // from fromJson, so the remaining entries still load.
            try {
                JSONObject pobj = ja.getJSONObject( i );
                CreditCard payment = CreditCard.fromJson( pobj );
                if (payment != null) {
                    task.factory.parent.fragment.cards.add(payment);
                }
            } catch (Exception ex) {

            }
        }
        // select the first card
        if (!task.factory.parent.fragment.cards.isEmpty()) {
            // The non-card types are inserted only by the dismiss below, so the first entry here
            // is the first parsed card, and it becomes the selected card.
            AddressFormatter.setCreditCard( ( CreditCard ) task.factory.parent.fragment.cards.get( 0 ) );
        }

        UiHelper.breadcrumb( "RPMFrag3" );
        task.dismiss();
    }
}
