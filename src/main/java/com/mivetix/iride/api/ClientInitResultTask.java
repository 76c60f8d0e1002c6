package com.mivetix.iride.api;

/**
 * Runs on the UI thread and reports a finished connection attempt to the callback.
 */
final class ClientInitResultTask implements Runnable {
	private ClientInitThread owner;
	private RideSocketClient client;

	ClientInitResultTask(ClientInitThread parent, RideSocketClient client) {
		this.owner = parent;
		this.client = client;
	}

	@Override
	public void run() {
		if (owner.callback != null) {
			RideSocketClient socketClientToUse = client;
			// Always reports success, even when client is null.
			boolean connectionStatus = true;
			owner.callback.onComplete(connectionStatus);
		}
	}
}
