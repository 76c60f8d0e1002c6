/*
 * Starts PromoActivity for a result with request code 42, the same code
 * DestinationPromoClickListener uses. The activity therefore cannot tell these two entry points
 * apart by request code.
 */
package com.mivetix.iride.activities;

import android.content.Intent;
import android.view.View;

final class DestinationPromoOpenListener implements View.OnClickListener
{
    private DestinationActivity activity;

    DestinationPromoOpenListener( DestinationActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public final void onClick( View view )
    {
        Intent intent = new Intent( activity.context, PromoActivity.class );

        activity.startActivityForResult( intent, 42 );
    }
}
