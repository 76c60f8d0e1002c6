/*
 * Reports a vehicle-type wheel change to CarFilterFragment only while vehicleTypeChanged is false,
 * the flag WheelScrollListener holds true during a scroll.
 */
package com.mivetix.iride.fragments;

final class WheelChangeListener implements kankan.wheel.widget.OnWheelChangedListener {
    private CarFilterFragment owner;

    WheelChangeListener(CarFilterFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onChanged(kankan.wheel.widget.WheelView wheel, int oldValue, int newValue) {
        if (!owner.vehicleTypeChanged) {
            CarFilterFragment.onVehicleTypeChanged(owner);
        }
    }
}
