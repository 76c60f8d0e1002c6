/*
 * Shows two linked wheel pickers, one for service type and one for that service's vehicle types,
 * and keeps the current choice in the shared VehicleFilter state. The wheel listeners are created
 * in onCreateView with this fragment. A service change loads the vehicle wheel with that service's
 * items and selects the first one, while a vehicle change updates only the vehicle type. Both
 * static handlers end in updateFilterLabel, which broadcasts a filter-changed intent and rewrites
 * the label.
 */
package com.mivetix.iride.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivetix.allstate.R;
import com.mivetix.iride.booking.VehicleFilter;
import com.mivetix.iride.helper.ConsoleLog;
import com.mivetix.iride.helper.UiHelper;
import com.mivetix.iride.model.NamedItems;
import com.mivetix.iride.model.VehicleType;
import com.ui.style.ViewUtils;

import kankan.wheel.widget.WheelView;

public final class CarFilterFragment extends Fragment {
    private TextView filterLabel;
    WheelView serviceTypeWheel;
    boolean serviceTypeChanged;
    WheelView vehicleTypeWheel;
    boolean vehicleTypeChanged;

    // Falls back to the previous selection when the chosen service has no vehicle types.
    static void onServiceTypeChanged(CarFilterFragment fragment) {
        // Saved first so the catch can put the label back to the old choice; VehicleFilter itself
        // stays unchanged there, because its setters run only after the indexing succeeds.
        NamedItems previousService = VehicleFilter.getCurrentServiceType();
        VehicleType previousVehicleType = VehicleFilter.getCurrentVehicleType();
        try {
            int serviceIndex = fragment.serviceTypeWheel.getCurrentItem();
            NamedItems[] services = VehicleFilter.getServiceTypes();
            // An empty service list, or a service with no vehicle types, leaves the wheels, the
            // filter and the label unchanged and shows no message. An index past the end goes to
            // the catch instead, e.g. with 3 services and wheel index 3, services[3] throws.
            if (services.length > 0 && services[serviceIndex].items.length > 0) {
                NamedItems service = services[serviceIndex];
                VehicleType vehicleType = services[serviceIndex].items[0];
                fragment.vehicleTypeWheel.setViewAdapter(new ItemArrayAdapter(fragment.getActivity(), service.items));
                // Index 0 keeps the wheel in step with items[0], which is the vehicle type stored
                // below.
                fragment.vehicleTypeWheel.setCurrentItem(0, false);
                VehicleFilter.setCurrentServiceType(service);
                VehicleFilter.setCurrentVehicleType(vehicleType);
                fragment.updateFilterLabel(service, vehicleType);
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            ConsoleLog.wtf("CarFilterFragment", "filter error " + e.toString());
            UiHelper.showMessage(fragment.getActivity(), "Not available, selecting last choice.");
            fragment.updateFilterLabel(previousService, previousVehicleType);
        }
    }

    /**
     * Both wheel indexes must lie within the current arrays; nothing here catches an out-of-range
     * index, so it propagates to the calling listener.
     */
    static void onVehicleTypeChanged(CarFilterFragment fragment) {
        int serviceIndex = fragment.serviceTypeWheel.getCurrentItem();
        int vehicleIndex = fragment.vehicleTypeWheel.getCurrentItem();
        NamedItems service = VehicleFilter.getServiceTypes()[serviceIndex];
        VehicleType vehicleType = service.items[vehicleIndex];
        VehicleFilter.setCurrentVehicleType(vehicleType);
        fragment.updateFilterLabel(service, vehicleType);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle extra) {
        View carFilterView = inflater.inflate(R.layout.fragment_car_filter, null);
        this.serviceTypeWheel = (WheelView) carFilterView.findViewById(R.id.service_type_wheel);
        // Each wheel shows five rows at a time and gets its own scroll and change listeners, which
        // are built with this fragment.
        this.serviceTypeWheel.setVisibleItems(5);
        this.serviceTypeWheel.addScrollingListener(new BusyWheelScrollListener(this));
        this.serviceTypeWheel.addChangingListener(new BusyWheelChangeListener(this));
        this.vehicleTypeWheel = (WheelView) carFilterView.findViewById(R.id.vehicle_type_wheel);
        this.vehicleTypeWheel.setVisibleItems(5);
        this.vehicleTypeWheel.addScrollingListener(new WheelScrollListener(this));
        this.vehicleTypeWheel.addChangingListener(new WheelChangeListener(this));
        this.filterLabel = (TextView) carFilterView.findViewById(R.id.car_filter_label);
        ViewUtils.applyToView(carFilterView);
        ViewUtils.applyToView(getView());
        return carFilterView;
    }

    final void updateFilterLabel(NamedItems serviceType, VehicleType vehicleType) {
        // The broadcast goes out on every label update, including the fallback in
        // onServiceTypeChanged, where the filter itself did not change.
        Intent i = new Intent("NewRideFragment.CAR_FILTER_CHANGED");
        getActivity().sendBroadcast(i);
        // Joined as "<service>, <vehicle>" from the two toString values, e.g. A and B give "A, B".
        String label = String.format("%s, %s", serviceType.toString(), vehicleType.toString());
        this.filterLabel.setText(label);
    }
}
