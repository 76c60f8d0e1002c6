/*
 * Posted by RideSubmitCallback.onComplete; hides the progress dialog under the CRSFinish tag.
 */
package com.mivetix.iride.fragments;

import com.mivetix.iride.helper.UiHelper;

final class FinishLogRunnable implements Runnable {
	FinishLogRunnable(RideSubmitCallback owner) {

	}

	@Override
	public void run() {
		UiHelper.hideProgressDialog("CRSFinish");	
	}	
}
