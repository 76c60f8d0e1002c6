/*
 * Receives an EtaLookup result: whole minutes, or that none exists.
 */
package com.mivetix.iride.net.lookup;

public interface EtaListener {
	
	public void onEtaUnavailable();
	
	public void onEtaMinutes(int minutes);
}
