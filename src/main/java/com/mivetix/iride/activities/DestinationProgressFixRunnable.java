package com.mivetix.iride.activities;

import com.mivetix.iride.helper.UiHelper;

/**
 * Dismisses the progress dialog left over when the screen first opens: a "Reading config...", or
 * an airport check that has had its answer; a dialog whose request still waits, such as the
 * upcoming list's after a quick booking, stays, as dismissing it cancels that request.
 */
final class DestinationProgressFixRunnable implements Runnable {

	DestinationProgressFixRunnable(DestinationActivity activity) {
	}

	@Override
	public final void run() {
		UiHelper.hidePlainProgressDialog("NRF initial progress fix");
	}

}
