/*
 * When run, closes the progress dialog tagged Cancel progress backup; the fragment argument is not
 * kept.
 */
package com.mivetix.iride.fragments;

import com.mivetix.iride.helper.UiHelper;

final class LogCancelRunnable implements Runnable {
    LogCancelRunnable(CurrentRideStatusFragment fragment) {
    }

    @Override
    public final void run() {
        UiHelper.hideProgressDialog("Cancel progress backup");
    }
}
