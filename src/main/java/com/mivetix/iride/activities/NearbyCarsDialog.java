/*
 * Progress dialog that fetches nearby cars for the shared pickup address while it is shown;
 * NearbyCarsSearchCallback handles the results. It first resets the activity's serviceTypes list
 * so the callback fills a fresh one. When dismissed, it cancels the running request.
 */
package com.mivetix.iride.activities;

import android.content.Context;
import android.location.Address;

import com.app.core.state.AddressFormatter;
import com.mivetix.iride.net.http.RequestHandle;
import com.mivetix.iride.net.lookup.NearbyCarsDetector;
import com.mivetix.iride.helper.AppProgressDialog;
import com.mivetix.iride.helper.ConsoleLog;

import java.util.ArrayList;

final class NearbyCarsDialog extends AppProgressDialog {

	private RequestHandle request;
	final NearbyCarsDialogFactory parent;

	NearbyCarsDialog(NearbyCarsDialogFactory parent, Context context,
			String message, boolean cancelable) {
		// The cancelable argument is not passed on, so this dialog is always created as
		// non-cancelable.
		super(context, message, false);
		this.parent = parent;
	}

	@Override
	public final void onShow() {
		parent.activity.serviceTypes = new ArrayList<String>();
		Address pickupAddress = AddressFormatter.getPickupAddress();
		request = NearbyCarsDetector.fetchNearbyCars(parent.activity.context, pickupAddress, new NearbyCarsSearchCallback(this));
	}
	
	@Override
	public final void onDismissing() {
		ConsoleLog.wtf("Destination Activity", "onDismiss 886");
		request.cancel();
	}
}
