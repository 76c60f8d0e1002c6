package com.mivetix.iride.fragments;

import com.mivetix.iride.api.ReconnectCallback;

/**
 * Ignores the reconnect result.
 */
final class NoOpToggleListener2 implements ReconnectCallback {
    NoOpToggleListener2(CurrentRideStatusFragment fragment) {
    }

    @Override
    public final void onComplete(boolean result) {
    }
}
