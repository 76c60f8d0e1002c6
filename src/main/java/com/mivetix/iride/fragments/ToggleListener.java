package com.mivetix.iride.fragments;

import com.common.lang.text.FormatUtils;
import com.mivetix.iride.api.ReconnectCallback;
import com.mivetix.iride.api.TransportationJsonClient;
import com.mivetix.iride.helper.AppGlobals;

/**
 * After reconnect, connects to the stored server URL, whatever the result flag says.
 */
final class ToggleListener implements ReconnectCallback {
    ToggleListener(CurrentRideStatusFragment fragment) {
    }

    @Override
    public final void onComplete(final boolean success) {
        // An empty or missing URL skips the connect.
        if (FormatUtils.isNotEmpty(AppGlobals.serverUrl)) {
            TransportationJsonClient.getInstance().connect(AppGlobals.serverUrl);
        }
    }
}
