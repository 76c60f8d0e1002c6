package com.mivetix.iride.activities;

import android.view.View;

import com.app.core.state.AddressFormatter;

/**
 * Undoes a promo choice; the slide-out animation and the state reset happen together.
 */
final class DestinationResetClickListener implements View.OnClickListener
{
    private DestinationActivity activity;

    DestinationResetClickListener( DestinationActivity activity )
    {
        this.activity = activity;
    }

    /**
     * Hides the promo layout and clears the selected promo.
     */
    @Override
    public final void onClick( View view )
    {
        // The animation starts first, and both promo codes are cleared at once instead of
        // after it ends.
        activity.promoLayout.startAnimation(activity.promoSlideOut);

        activity.clearPromoCode();
        AddressFormatter.promoCode = null;
    }
}
