package com.mivetix.iride.fragments;

final class WheelChangeListener implements kankan.wheel.widget.b {
    private CarFilterFragment owner;

    WheelChangeListener(CarFilterFragment owner) {
        this.owner = owner;
    }

    @Override
    public void a() {
        // Only changes outside an active scroll refilter the vehicle type immediately.
        if (!owner.vehicleTypeChanged) {
            CarFilterFragment.updateVehicleTypeFilter(owner);
        }
    }
}
