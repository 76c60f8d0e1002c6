/*
 * Reconnect callback that ignores its boolean result.
 */
package com.mivetix.iride.activities;

import com.mivetix.iride.api.ReconnectCallback;

final class NoOpBooleanListener implements ReconnectCallback {
    NoOpBooleanListener(HomeSessionListener homeSessionListener) {
    }

    @Override
    public final void onComplete(boolean b) {
    }
}
