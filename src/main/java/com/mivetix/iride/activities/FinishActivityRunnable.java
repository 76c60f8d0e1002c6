/*
 * Deferred action that finishes the fare-estimate dialog's activity, reached through the listener
 * that created it.
 */
package com.mivetix.iride.activities;

final class FinishActivityRunnable implements Runnable {
    private FareEstimateDialogListener listener;

    FinishActivityRunnable(FareEstimateDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        this.listener.activity.finish();
    }
}
