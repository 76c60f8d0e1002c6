/*
 * Click handler that builds an intent for LegalActivity from the about fragment's context and
 * starts it from that fragment, without waiting for a result.
 */
package com.mivetix.iride.fragments;

import android.content.Intent;
import android.view.View;

import com.mivetix.iride.activities.LegalActivity;

final class LegalClickListener implements View.OnClickListener {
	private AboutFragment activity;

	LegalClickListener(AboutFragment activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent activityIntent = new Intent(activity.context, LegalActivity.class);
		activity.startActivity(activityIntent);
	}
}
