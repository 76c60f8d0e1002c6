/*
 * Handles the result of the update-card request. On success it closes the progress dialog and
 * shows an alert whose CreditCardUpdateFinishRunnable action finishes the activity. On failure it
 * shows a fixed message that ignores the server's reason, then closes the dialog.
 */
package com.mivetix.iride.activities;

import com.mivetix.iride.api.ResponseListener;
import com.mivetix.iride.helper.UiHelper;

import org.json.JSONObject;

final class CreditCardUpdateCallback extends ResponseListener
{
    final CreditCardActivity activity;

    CreditCardUpdateCallback( CreditCardActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public final void onSuccess( JSONObject json )
    {
        UiHelper.hideProgressDialog("CCA3");

        UiHelper.showAlertWithAction( activity.context, "Success", "Credit Card Updated", new CreditCardUpdateFinishRunnable( this ) );
    }

    @Override
    public final void onError( String reason )
    {
        UiHelper.showMessage( activity.context, "Can't update credit card" );

        UiHelper.hideProgressDialog("CCA4");
    }
}
