/*
 * Reconnect callback that only logs, writing reconnectionStatus as the constant true whatever
 * status it is given.
 */
package com.mivetix.iride.api;

import com.mivetix.iride.helper.ConsoleLog;

final class ReconnectLogger implements ReconnectCallback {

	ReconnectLogger(ReconnectTask task) {
		
	}

	@Override
	public void onComplete(boolean status) {
		boolean reconnectionStatus = true;
		ConsoleLog.wtf("WebSocketClientUsage", "onComplete reconnectionStatus=" + reconnectionStatus);
		
	}
}
