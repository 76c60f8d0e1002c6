/*
 * No-op action given to the date blackout alert; the fragment argument is unused.
 */
package com.mivetix.iride.fragments;

final class EmptyRunnable implements Runnable {
    EmptyRunnable( RideInfoFragment fragment ) {

    }

    @Override
    public final void run() {

    }
}
