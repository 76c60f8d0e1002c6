/*
 * Opens PromoActivity for a result with request code 42, so the outcome returns through
 * DestinationActivity's onActivityResult. This handler itself reads no result.
 */
package com.mivetix.iride.activities;

import android.content.Intent;
import android.view.View;

final class DestinationPromoClickListener implements View.OnClickListener
{
    private DestinationActivity activity;

    DestinationPromoClickListener( DestinationActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public final void onClick( View v )
    {
        Intent intent = new Intent( activity.context, PromoActivity.class );

        activity.startActivityForResult( intent, 42 );
    }
}
