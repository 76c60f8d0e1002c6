package com.mivetix.iride.config;

import android.content.Context;

import com.mivetix.iride.model.NamedItems;
import com.mivetix.iride.model.VehicleType;

/**
 * Builds the filter bar text from the current service and vehicle selection.
 */
public final class FilterText {

    /**
     * Fills the template with the service name first and the vehicle type second, the same order
     * as the label in CarFilterFragment. Both go through toString(), so a missing selection shows
     * as "null" instead of throwing.
     */
    public static String format(Context context, int templateRes, VehicleType vehicleType, NamedItems serviceType) {
        // The arguments are swapped relative to this method's parameters: serviceType fills the
        // first placeholder and vehicleType the second.
        return ResourceCache.getFormattedString(context, templateRes, serviceType, vehicleType);
    }

    private FilterText() {
    }
}
