/*
 * Reports a service-type wheel change to CarFilterFragment only while serviceTypeChanged is false,
 * the flag BusyWheelScrollListener holds true during a scroll.
 */
package com.mivetix.iride.fragments;

final class BusyWheelChangeListener implements kankan.wheel.widget.OnWheelChangedListener {
    private CarFilterFragment owner;

    BusyWheelChangeListener(CarFilterFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onChanged(kankan.wheel.widget.WheelView wheel, int oldValue, int newValue) {
        if (!owner.serviceTypeChanged) {
            CarFilterFragment.onServiceTypeChanged(owner);
        }
    }
}
