/*
 * Listens to the promo panel's show animation. It sets the panel to VISIBLE when the animation
 * starts, so the panel can be seen while it animates in; end and repeat do nothing.
 */
package com.mivetix.iride.activities;

import android.view.View;
import android.view.animation.Animation;

final class DestinationShowAnimationListener implements Animation.AnimationListener {



	private DestinationActivity activity;

	DestinationShowAnimationListener(DestinationActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {

	}

	@Override
	public final void onAnimationStart(Animation animation) {
		activity.promoLayout.setVisibility(View.VISIBLE);
	}

}
