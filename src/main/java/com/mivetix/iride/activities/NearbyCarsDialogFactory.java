/*
 * Builds the nearby-car progress dialog for the destination screen. The dialog reaches the
 * activity through this factory's activity field.
 */
package com.mivetix.iride.activities;

import android.content.Context;

import com.mivetix.iride.helper.AppProgressDialog;
import com.mivetix.iride.helper.DialogFactory;

final class NearbyCarsDialogFactory implements DialogFactory {

	final DestinationActivity activity;

	NearbyCarsDialogFactory(DestinationActivity activity) {
		this.activity = activity;
	}

	@Override
	public final AppProgressDialog createDialog(Context ctx) {
		return new NearbyCarsDialog(this, ctx, "Detecting nearby cars...", false);
	}

}
