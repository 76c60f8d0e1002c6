/*
 * Animation listener for DestinationActivity in which only the start event does any work.
 * estimateLayout becomes visible the moment the animation begins rather than after it ends, so the
 * layout is on screen while it animates in. The end and repeat events do nothing.
 */
package com.mivetix.iride.activities;

import android.view.View;
import android.view.animation.Animation;

final class DestinationAnimationListener implements Animation.AnimationListener
{
    private DestinationActivity activity;

    DestinationAnimationListener( DestinationActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public final void onAnimationEnd( Animation animation )
    {
    }

    @Override
    public final void onAnimationRepeat( Animation animation )
    {
    }

    // Animation started, unhide the estimate card
    @Override
    public final void onAnimationStart( Animation animation )
    {
        activity.estimateLayout.setVisibility(View.VISIBLE);
    }
}
