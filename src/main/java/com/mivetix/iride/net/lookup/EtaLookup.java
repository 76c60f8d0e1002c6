/*
 * Reads the Minutes field of an arrival-estimate response and passes it to an EtaListener.
 */
package com.mivetix.iride.net.lookup;

import android.content.Context;

import com.mivetix.allstate.R;
import com.mivetix.iride.config.ResourceCache;
import com.mivetix.iride.api.ResponseListener;

import org.json.JSONObject;

/**
 * Reports the estimated arrival time in minutes, or that no estimate is available.
 */
final class EtaLookup extends ResponseListener {

	private EtaListener listener;
	private Context context;
	
	EtaLookup(EtaListener listener, Context context){
		this.listener = listener;
		this.context = context;
	}

	@Override public final void onSuccess(JSONObject data){
		Integer mins = null;
		// An absent key leaves mins null; a value getInt can't convert, e.g. soon, throws and is
		// swallowed, so both cases end in onEtaUnavailable.
		try{ if(data.opt("Minutes") != null) mins = data.getInt("Minutes");
		}catch(Exception e){}
		
		if(mins != null){
			listener.onEtaMinutes(mins);
		}else{
			ResourceCache.getString(context, R.string.can_not_estimate_arrival_time);
			listener.onEtaUnavailable();
		}
	}

	/**
	 * A failed request is reported the same way as a missing estimate.
	 */
	@Override public final void onError(String errorMessage) {
		listener.onEtaUnavailable();
	}
	
}
