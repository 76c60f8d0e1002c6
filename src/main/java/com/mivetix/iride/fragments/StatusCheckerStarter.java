package com.mivetix.iride.fragments;

import java.util.Timer;

final class StatusCheckerStarter implements Runnable {
    final CurrentRideStatusFragment owner;

    StatusCheckerStarter(CurrentRideStatusFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Each run creates a new Timer thread, so running this twice starts two pollers.
        Timer timer = new Timer("OnScreenStatusCheckerTimer");
        // First check after one second, then every fifteen seconds.
        timer.scheduleAtFixedRate(new StatusCheckTask(this),
            1000, 15000);
    }
}
