/*
 * Listens to the estimate panel's slide-out animation. When it ends, the panel is set to
 * INVISIBLE, so it keeps its layout space; start and repeat do nothing.
 */
package com.mivetix.iride.activities;

import android.view.View;
import android.view.animation.Animation;

final class DestinationHideAnimationListener implements Animation.AnimationListener {

	private DestinationActivity activity;

	DestinationHideAnimationListener(DestinationActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		activity.estimateLayout.setVisibility(View.INVISIBLE);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {

	}

	@Override
	public final void onAnimationStart(Animation animation) {

	}

}
