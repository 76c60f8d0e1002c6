package com.mivetix.iride.fragments;

final class BusyWheelChangeListener implements kankan.wheel.widget.b {
    private CarFilterFragment owner;

    BusyWheelChangeListener(CarFilterFragment owner) {
        this.owner = owner;
    }

    @Override
    public void a() {
        // Refilters only for changes that happen outside a scroll, such as programmatic selection.
        if (!owner.serviceTypeChanged) {
            CarFilterFragment.updateServiceTypeFilter(owner);
        }
    }
}
