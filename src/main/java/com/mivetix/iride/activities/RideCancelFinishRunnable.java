/*
 * Runs as the action of the cancellation success alert and closes the ride screen.
 */
package com.mivetix.iride.activities;

final class RideCancelFinishRunnable implements Runnable {
    
    private RideCancelCallback owner;

    RideCancelFinishRunnable(RideCancelCallback owner){
        this.owner = owner;
    }
    
    @Override
    public final void run() {
        owner.owner.owner.activity.finish();
    }

}
