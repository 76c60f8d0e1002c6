/*
 * A Runnable whose run does nothing; the fragment argument is discarded.
 */
package com.mivetix.iride.fragments;

final class NoOpRunnable implements Runnable {
    NoOpRunnable(CurrentRideStatusFragment fragment) {
    }

    @Override
    public final void run() {
    }
}
