/*
 * Thread that builds or reuses the web socket client away from the caller's thread, then passes
 * the result to AddressFormatter.post inside a ClientInitResultTask.
 */
package com.mivetix.iride.api;

import android.content.Context;

import com.app.core.state.AddressFormatter;

final class ClientInitThread extends Thread {
	private Context context;
	final ReconnectCallback callback;

	ClientInitThread(Context context, ReconnectCallback callback) {
		this.context = context;
		this.callback = callback;
	}

	@Override
	public void run() {
		RideSocketClient client = TransportationJsonClient.initWebSocketClient(context);
		AddressFormatter.post(new ClientInitResultTask(this, client));
	}
}
