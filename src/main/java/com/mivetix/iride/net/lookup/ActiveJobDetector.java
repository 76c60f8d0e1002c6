/*
 * Turns an active-job lookup response into an ActiveJobListener call, storing a found confirmation
 * number in AppGlobals.activeJobNumber.
 */
package com.mivetix.iride.net.lookup;

import com.mivetix.iride.helper.AppGlobals;
import com.mivetix.iride.helper.ConsoleLog;
import com.mivetix.iride.api.ResponseListener;

import org.json.JSONObject;

final class ActiveJobDetector extends ResponseListener {
	
	private ActiveJobListener listener;
	
	ActiveJobDetector(ActiveJobListener listener){
		this.listener = listener;
	}
	
	@Override public final void onSuccess(JSONObject data){
		ConsoleLog.wtf("Active Job Detector", "data="+data.toString());
		// Any response whose text contains No Active means no job; a missing confirmationNumber
		// reads as empty through optString and also gives onNoActiveJob.
		if(data != null && !data.toString().contains("No Active")){
			try{
				String jobNumber = data.optString("confirmationNumber");
				if(jobNumber != null && jobNumber.length() > 0){
					ConsoleLog.debug("Active Job Detector", "Detected active job: "+jobNumber);
					AppGlobals.activeJobNumber = jobNumber;
					listener.onActiveJob(jobNumber);
				}else{
					listener.onNoActiveJob();
				}
				// An exception inside the try falls through to onNoActiveJob.
				return;
            }catch(Exception e){}
		}
		
		listener.onNoActiveJob();
	}

	@Override public final void onError(String errorMessage) {
		listener.onJobError(errorMessage);
	}
	
}
