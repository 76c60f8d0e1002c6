/*
 * Timer task from StatusCheckerStarter that, only while the fragment is resumed, copies its
 * on-screen status into lastStatus on the timer's thread.
 */
package com.mivetix.iride.fragments;

import java.util.TimerTask;

final class StatusCheckTask extends TimerTask {

    final StatusCheckerStarter owner;

    StatusCheckTask(StatusCheckerStarter owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.owner.resumed) {
            owner.owner.lastStatus = owner.owner.getOnScreenStatus();
        }
    }
}
