/*
 * Passes nearby-car lookup results to a NearbyCarsListener: an object response means no cars,
 * while an array yields up to 8 car objects.
 */
package com.mivetix.iride.net.lookup;

import com.mivetix.iride.helper.ConsoleLog;
import com.mivetix.iride.api.ResponseListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

final class NearbyCarsCallback extends ResponseListener {

	private NearbyCarsListener listener;
	
	NearbyCarsCallback(NearbyCarsListener listener){
		this.listener = listener;
	}
	
	@Override public final void onSuccess(JSONObject data){
		listener.onNoCars();
	}

	@Override public final void onSuccessArray(JSONArray jobs){
		ArrayList<JSONObject> list = new ArrayList<JSONObject>(8);
		// Only the first 8 elements are examined and non-objects are skipped; e.g. 10 elements
		// with the second a string yield 7 cars.
		for(int i=0; i<jobs.length() && i<8; i++){
			try{
				list.add(jobs.getJSONObject(i));
			}catch(Exception e){}
		}
		
		if(list.isEmpty()){
			listener.onNoCars();
		}else{
			ConsoleLog.wtf(NearbyCarsDetector.TAG, "found cars nearby: "+list.size());
			listener.onCarsFound(list);
		}
	}

	@Override public final void onError(String errorMessage) {
		listener.onCarsError(errorMessage);
	}
	
}
