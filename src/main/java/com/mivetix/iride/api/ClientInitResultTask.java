/*
 * Runs once a background web socket connect attempt ends: it closes the progress dialog, then
 * tells the owner's callback, if one is set, whether a client came back (true only when non-null).
 */
package com.mivetix.iride.api;

import com.mivetix.iride.helper.UiHelper;

final class ClientInitResultTask implements Runnable {
	private ClientInitThread owner;
	private RideSocketClient client;

	ClientInitResultTask(ClientInitThread parent, RideSocketClient client) {
		this.owner = parent;
		this.client = client;
	}

	@Override
	public void run() {
		// Closes the "Please wait" that connectWebSocketAsync put up.
		UiHelper.hideProgressDialog("socket attempt done");
		if (owner.callback != null) {
			boolean connectionStatus = client != null;
			owner.callback.onComplete(connectionStatus);
		}
	}
}
