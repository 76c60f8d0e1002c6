/*
 * A numbered, named group of VehicleType items whose toString yields just the name.
 */
package com.mivetix.iride.model;

public final class NamedItems {
    public int id;
    public String name;
    public VehicleType[] items;

    public String toString() {
        return name;
    }
}
