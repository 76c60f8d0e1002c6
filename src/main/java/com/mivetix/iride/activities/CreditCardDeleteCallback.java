/*
 * Handles the result of the delete-card request. On success it drops the app-wide selected card
 * when that card is the deleted one, then shows an alert that closes the screen through
 * CreditCardDeleteFinishRunnable. On error it shows a fixed message.
 */
package com.mivetix.iride.activities;

import com.app.core.state.AddressFormatter;
import com.mivetix.iride.api.ResponseListener;
import com.mivetix.iride.helper.UiHelper;
import com.mivetix.iride.model.CreditCard;

import org.json.JSONObject;

final class CreditCardDeleteCallback extends ResponseListener
{
    final CreditCardActivity activity;

    CreditCardDeleteCallback( CreditCardActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public final void onSuccess( JSONObject json )
    {
        // Clear the selected card if it is the one that was deleted
        final CreditCard selectedCard = AddressFormatter.getCreditCard();

        // Cards are matched by id through compareByCardId, where 0 means equal. The null check
        // covers the case where no card was selected at all.
        if (selectedCard != null && selectedCard.compareByCardId( activity.card ) == 0)
        {
            AddressFormatter.setCreditCard(null);
        }

        // All was well
        UiHelper.hideProgressDialog("CCA1");

        UiHelper.showAlertWithAction( activity.context, "Success", "Credit Card Deleted", new CreditCardDeleteFinishRunnable( this ) );
    }

    @Override
    public final void onError( String reason )
    {
        UiHelper.hideProgressDialog("CCA2");

        UiHelper.showMessage( activity.context, "Can't delete credit card" );
    }
}
