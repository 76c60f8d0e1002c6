/*
 * Plain holder for a vehicle type's id, class and display name; toString returns that name.
 */
package com.mivetix.iride.model;

public final class VehicleType {
    public int id;
    public int vehicleClass;
    public String typeName;

    @Override
    public final String toString() {
        return typeName;
    }

}
