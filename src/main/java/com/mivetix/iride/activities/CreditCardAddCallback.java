/*
 * Handles the result of the add-card request. On success it closes the progress dialog and shows
 * an alert whose action, CreditCardAddFinishRunnable, continues the flow. On error it shows a
 * fixed message that ignores the server's reason, then closes the dialog.
 */
package com.mivetix.iride.activities;

import com.mivetix.iride.api.ResponseListener;
import com.mivetix.iride.helper.UiHelper;

import org.json.JSONObject;

final class CreditCardAddCallback extends ResponseListener
{
    /**
     * Package-visible so that the finish and load steps can reach the activity through this
     * callback.
     */
    final CreditCardActivity activity;

    CreditCardAddCallback( CreditCardActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public final void onSuccess( JSONObject json )
    {
        UiHelper.hideProgressDialog("CCA5");

        UiHelper.showAlertWithAction( activity.context, "Success", "Credit Card Added", new CreditCardAddFinishRunnable( this ) );
    }

    @Override
    public final void onError( String reason )
    {
        UiHelper.showMessage( activity.context, "Can't create credit card" );

        UiHelper.hideProgressDialog("CCA8");
    }
}
