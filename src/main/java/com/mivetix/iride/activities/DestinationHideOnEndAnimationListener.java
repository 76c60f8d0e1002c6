/*
 * Listens to the promo panel's hide animation. When it ends, the panel is set to GONE and gives up
 * its layout space; start and repeat do nothing.
 */
package com.mivetix.iride.activities;

import android.view.View;
import android.view.animation.Animation;

final class DestinationHideOnEndAnimationListener implements Animation.AnimationListener {

	private DestinationActivity activity;

	DestinationHideOnEndAnimationListener(DestinationActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		activity.promoLayout.setVisibility(View.GONE);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {

	}

	@Override
	public final void onAnimationStart(Animation animation) {

	}

}
