package com.mivetix.iride.fragments;

import java.util.Timer;

final class StatusCheckerStarter implements Runnable {
    final CurrentRideStatusFragment owner;

    StatusCheckerStarter(CurrentRideStatusFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Each run creates a new Timer thread, so running this twice starts two pollers. The
        // fragment keeps it to cancel it when it is destroyed.
        Timer timer = new Timer("OnScreenStatusCheckerTimer");
        owner.statusTimer = timer;
        // First check after one second, then every fifteen seconds.
        timer.scheduleAtFixedRate(new StatusCheckTask(this),
            1000, 15000);
    }
}
