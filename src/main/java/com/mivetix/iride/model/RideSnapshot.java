/*
 * Serializable form of a Ride, written by Ride.toSnapshot and read by Ride.fromSnapshot. Addresses
 * are kept as marshalled bytes and the driver as a nested snapshot, which toDriverVehicle turns
 * back into a DriverVehicle, or null if it isn't one.
 */
package com.mivetix.iride.model;

import java.io.Serializable;

final class RideSnapshot implements Serializable {

    Serializable driverSnapshot;

    byte[] pickupAddressBytes;
    byte[] dropoffAddressBytes;

    String confirmationToShow;
    String confirmationNumber;
    String affiliateConfirmationNumber;

    String status;
    String pickupTime;
    String total;

    String flightTime;
    String airline;
    String flightNumber;
    String terminal;

    public DriverVehicle toDriverVehicle() {
        return DriverVehicle.fromSnapshot(driverSnapshot);
    }

    public String getConfirmationToShow() {
        return confirmationToShow;
    }
}
