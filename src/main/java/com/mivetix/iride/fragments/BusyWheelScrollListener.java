/*
 * Sets the owner's serviceTypeChanged flag for the length of a wheel scroll so
 * BusyWheelChangeListener skips the steps in between, then reports the change once when scrolling
 * ends.
 */
package com.mivetix.iride.fragments;

final class BusyWheelScrollListener implements kankan.wheel.widget.OnWheelScrollListener {
    private CarFilterFragment owner;

    BusyWheelScrollListener(CarFilterFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onScrollingStarted(kankan.wheel.widget.WheelView wheel) {
        owner.serviceTypeChanged = true;
    }

    @Override
    public void onScrollingFinished(kankan.wheel.widget.WheelView wheel) {
        owner.serviceTypeChanged = false;
        CarFilterFragment.onServiceTypeChanged(owner);
    }
}
