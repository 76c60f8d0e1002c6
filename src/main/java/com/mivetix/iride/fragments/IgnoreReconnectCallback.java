/*
 * A reconnect callback that ignores both its result and the fragment passed to its constructor.
 */
package com.mivetix.iride.fragments;

import com.mivetix.iride.api.ReconnectCallback;

final class IgnoreReconnectCallback implements ReconnectCallback {
    IgnoreReconnectCallback(CurrentRideStatusFragment fragment) {
    }

    @Override
    public final void onComplete(boolean result) {
    }
}
