/*
 * Receives whether an asynchronous web socket connect attempt produced a client.
 */
package com.mivetix.iride.api;

public interface ReconnectCallback {
	void onComplete(boolean connectionStatus);
}
