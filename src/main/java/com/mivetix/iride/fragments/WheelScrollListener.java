/*
 * Sets the owner's vehicleTypeChanged flag for the length of a wheel scroll so WheelChangeListener
 * skips the steps in between, then reports the change once when scrolling ends.
 */
package com.mivetix.iride.fragments;

final class WheelScrollListener implements kankan.wheel.widget.OnWheelScrollListener {
    private CarFilterFragment owner;

    WheelScrollListener(CarFilterFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onScrollingStarted(kankan.wheel.widget.WheelView wheel) {
        owner.vehicleTypeChanged = true;
    }

    @Override
    public void onScrollingFinished(kankan.wheel.widget.WheelView wheel) {
        owner.vehicleTypeChanged = false;
        CarFilterFragment.onVehicleTypeChanged(owner);
    }
}
