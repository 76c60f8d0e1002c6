/*
 * Decides from a geocoding response whether the location is an airport and tells the
 * GeocodeAction's listener; parsing errors and request failures go to onGeocodeError.
 */
package com.mivetix.iride.net.lookup;

import com.mivetix.iride.net.http.ApiCallback;

import org.json.JSONArray;
import org.json.JSONObject;

final class GeocodeCallback extends ApiCallback {
	
	private GeocodeAction owner;
	GeocodeCallback(GeocodeAction owner){
		this.owner = owner;
	}
	
    @Override public final void onSuccess(JSONObject data){
        try{	
        	// Missing status, results or types keys throw JSONException, whose message goes to
        	// onGeocodeError.
        	if(data.getString("status").equals("OK")){
            	JSONArray results = data.getJSONArray("results");
            	final int size = results.length();
            	if(size != 0){
            		// Scans every type of every result and stops at the first airport; a non-OK
            		// status, no results or no match all give false.
            		for(int i=0;i<size;i++){
                		JSONArray types = results.getJSONObject(i).getJSONArray("types");
                		for(int j=0; j<types.length(); j++){
                			if(types.getString(j).equals("airport")){
                				owner.listener.onAirportResult(true);
                				return;
                			}
                		}
            		}
            		owner.listener.onAirportResult(false);
            	}else{
            		owner.listener.onAirportResult(false);
            	}
            }else{
            	owner.listener.onAirportResult(false);
            }
        }catch(Exception e){
            String msg = e.getMessage();            
            owner.listener.onGeocodeError(msg);
        }
    }

    /**
     * Also receives the Response timeout text.
     */
    @Override public final void onFailure(String errorMessage) {
		owner.listener.onGeocodeError(errorMessage);
    }
    
}
