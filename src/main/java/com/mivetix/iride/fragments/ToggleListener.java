package com.mivetix.iride.fragments;

import com.utils.text.format.FormatUtils;
import com.mivetix.iride.api.ReconnectCallback;
import com.mivetix.iride.api.TransportationJsonClient;
import com.mivetix.iride.helper.AppGlobals;

/**
 * After reconnect, subscribes to the stored job, whatever the result flag says.
 */
final class ToggleListener implements ReconnectCallback {
    ToggleListener(CurrentRideStatusFragment fragment) {
    }

    @Override
    public final void onComplete(final boolean success) {
        // An empty or missing job id skips the subscribe.
        if (FormatUtils.isNotEmpty(AppGlobals.activeJobNumber)) {
            TransportationJsonClient.getWebSocketClient().subscribeJob(AppGlobals.activeJobNumber);
        }
    }
}
