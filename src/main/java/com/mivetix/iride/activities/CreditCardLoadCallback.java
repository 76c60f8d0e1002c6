/*
 * Completes the add-card flow after the card list is fetched. An array response makes its first
 * card AddressFormatter's current card, and an empty response is reported as an error. Every path
 * ends by finishing CreditCardActivity, which it reaches through the add-finish runnable's
 * callback chain.
 */
package com.mivetix.iride.activities;

import com.app.core.state.AddressFormatter;
import com.mivetix.iride.api.ResponseListener;
import com.mivetix.iride.helper.UiHelper;
import com.mivetix.iride.model.CreditCard;

import org.json.JSONArray;
import org.json.JSONObject;

final class CreditCardLoadCallback extends ResponseListener
{
    private CreditCardAddFinishRunnable callback;

    CreditCardLoadCallback( CreditCardAddFinishRunnable callback )
    {
        this.callback = callback;
    }

    @Override
    public final void onSuccess( JSONObject json )
    {
        if ( json.length() == 0 )
        {
            // Execution continues after onError returns, so the breadcrumb and the finish call
            // below still run.
            onError("Returned no data");
        }

        UiHelper.breadcrumb("CCA6");

        // we're done
        callback.callback.activity.finish();
    }

    @Override
    public final void onSuccessArray( JSONArray json )
    {
        // Select the first card that was returned
        if ( json.length() > 0 )
        {
            try
            {
                // Only element 0 is used: for [cardA, cardB], cardA becomes the selected card. If
                // parsing throws, no card is selected and the screen still closes.
                JSONObject obj = json.getJSONObject( 0 );
                AddressFormatter.setCreditCard(CreditCard.fromJson( obj ));
            }
            catch (Exception e)
            {
            }
        }
        else
        {
            // As in onSuccess, the finish call below still runs after onError returns.
            onError( "Returned no data" );
        }

        callback.callback.activity.finish();
    }

    @Override
    public final void onError( String reason )
    {
        UiHelper.breadcrumb("CCA7");

        callback.callback.activity.finish();

        UiHelper.showMessage( callback.callback.activity.context, "Can't load credit card, message: " + reason );
    }
}
