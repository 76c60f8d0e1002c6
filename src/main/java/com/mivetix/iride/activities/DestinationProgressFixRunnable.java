package com.mivetix.iride.activities;

import com.mivetix.iride.helper.UiHelper;

/**
 * Dismisses the progress dialog left over when the screen first opens.
 */
final class DestinationProgressFixRunnable implements Runnable {

	DestinationProgressFixRunnable(DestinationActivity activity) {
	}

	@Override
	public final void run() {
		UiHelper.hideProgressDialog("NRF initial progress fix");
	}

}
