package com.mivetix.iride.fragments;

final class WheelScrollListener implements kankan.wheel.widget.c {
    private CarFilterFragment owner;

    WheelScrollListener(CarFilterFragment owner) {
        this.owner = owner;
    }

    /**
     * Marks a vehicle-type scroll in progress so intermediate changes are ignored.
     */
    @Override
    public void a() {
        owner.vehicleTypeChanged = true;
    }

    /**
     * Flag is cleared before filtering so later change events are accepted again.
     */
    @Override
    public void b() {
        owner.vehicleTypeChanged = false;
        CarFilterFragment.updateVehicleTypeFilter(owner);
    }
}
